package com.galvotor.db.jobs;

import com.galvotor.api.Galvotor;
import com.galvotor.api.GalvotorService;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.ZSyncResult;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A sync job: fetches one resource (or one page of it) from the API, stores it, and records in
 * ZSyncResult, under the job's class, the UTC time the run started.
 */
public abstract class BaseSyncJob {
    protected final AppConfig mAppConfig;
    protected final int mPage;
    protected final String mUpdatedSince;
    /** The number of records the last execute() downloaded, for the jobs of a paged list. */
    protected int mDownloadCount;

    /** Makes the job of one page of a list. */
    public interface PageJob {
        BaseSyncJob create(AppConfig appConfig, int page, String updatedSince);
    }

    protected BaseSyncJob(AppConfig appConfig) {
        this(appConfig, 1, null);
    }

    protected BaseSyncJob(AppConfig appConfig, int page, String updatedSince) {
        mAppConfig = appConfig;
        mPage = page;
        mUpdatedSince = updatedSince;
    }

    /** Fetches the resource through the service and stores it. */
    protected abstract void sync(GalvotorService service) throws Exception;

    /** The current UTC time, in the form of the sync times. */
    public static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /**
     * Syncs a list in the form of Poster.sync, when time is later than the list's last sync: every
     * page asks for the records updated since then, until a page brings nothing.
     */
    public static void syncPages(AppConfig appConfig, String time, Class<? extends BaseSyncJob> jobClass, PageJob pageJob) throws Exception {
        String lastUpdateTime = ZSyncResult.getLastUpdatedRecordTime(appConfig, jobClass);
        if (DateUtils.compare(time, lastUpdateTime) == 1) {
            for (int page = 1; ; ++page) {
                BaseSyncJob job = pageJob.create(appConfig, page, lastUpdateTime);
                job.execute();
                if (job.mDownloadCount <= 0) {
                    break;
                }
            }
        }
    }

    public void execute() throws Exception {
        String time = now();

        sync(Galvotor.getInstance(mAppConfig.getApiConfig()).getService());
        ZSyncResult.setLastUpdatedRecordTime(mAppConfig, getClass(), time);
    }
}
