/*
 * Stores the conference theme in two places: the icon font it names goes into a file under
 * filesDir/fonts, and the whole theme DTO goes into ConferencePrefs as JSON, which findSettings
 * reads back. sync runs SyncThemeJob only when the given time compares as 1 against the last
 * recorded sync time.
 */
package com.galvotor.db.models;

import com.galvotor.api.Galvotor;
import com.galvotor.api.dto.ThemeDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.jobs.SyncThemeJob;
import com.galvotor.db.prefs.ConferencePrefs;
import com.galvotor.db.prefs.PrefsManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class Theme {

    /**
     * Writes to fonts/font_<id>, replacing any earlier file for that id. It copies in 1024-byte
     * chunks until read returns zero or less.
     */
    public static void saveFont(File filesDir, long id, String url) throws Exception {
        File fontDir = new File(filesDir, "fonts");
        fontDir.mkdirs();

        File fontFile = new File(fontDir, "font_" + id);

        URL fontUrl = new URL(url);
        InputStream is = fontUrl.openStream();
        OutputStream os = new FileOutputStream(fontFile);

        byte[] buffer = new byte[1024];
        int read;
        while ((read = is.read(buffer)) > 0) os.write(buffer, 0, read);

        is.close();
        os.close();
    }

    /**
     * The font is downloaded before the JSON is stored. If the download throws, the preference
     * keeps the previously saved theme.
     */
    public static void createOrUpdate(PrefsManager prefsManager, File filesDir, ThemeDTO themeDTO) throws Exception {
        saveFont(filesDir, themeDTO.settings.icons.fontId, themeDTO.settings.icons.src);

        ConferencePrefs.setTheme(prefsManager, Galvotor.GSON.toJson(themeDTO));
    }

    /**
     * Returns null when no theme JSON is stored. Otherwise it parses the full ThemeDTO and hands
     * back only its settings.
     */
    public static ThemeDTO.ThemeSettingsDTO findSettings(PrefsManager prefsManager) {
        ThemeDTO.ThemeSettingsDTO themeSettingsDTO = null;
        String themeJson = ConferencePrefs.getTheme(prefsManager);

        if (!StringUtils.isEmpty(themeJson)) {
            themeSettingsDTO = Galvotor.GSON.fromJson(themeJson, ThemeDTO.class).settings;
        }

        return themeSettingsDTO;
    }

    public static void sync(AppConfig appConfig, String time) throws Exception {
        String lastUpdateTime = ZSyncResult.getLastUpdatedRecordTime(appConfig, SyncThemeJob.class);
        int timeDiff = DateUtils.compare(time, lastUpdateTime);

        if (timeDiff == 1) {
            SyncThemeJob syncThemeJob = new SyncThemeJob(appConfig);
            syncThemeJob.execute();
        }
    }
}
