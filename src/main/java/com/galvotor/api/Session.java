package com.galvotor.api;

import android.accounts.Account;

import com.galvotor.api.dto.ConferenceDto;
import com.galvotor.api.dto.UserDTO;

/**
 * A user's session: the Android account, the user, the conference and the exhibitor the user
 * acts for.
 */
public class Session {
    private final Account mAccount;
    private final UserDTO mUser;
    private final ConferenceDto mConference;
    private final Long mExhibitorId;

    public Session(Account account, UserDTO user, ConferenceDto conference, Long exhibitorId) {
        mAccount = account;
        mUser = user;
        mConference = conference;
        mExhibitorId = exhibitorId;
    }

    public Account getAccount() {
        return mAccount;
    }

    public UserDTO getUser() {
        return mUser;
    }

    public ConferenceDto getConference() {
        return mConference;
    }

    public Long getExhibitorId() {
        return mExhibitorId;
    }
}
