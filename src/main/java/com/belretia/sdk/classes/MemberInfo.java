package com.belretia.sdk.classes;

import com.belretia.sdk.CitrusUser;

/**
 * What the service knows of a member.
 */
public class MemberInfo {
    private final CitrusUser profile;

    public MemberInfo(CitrusUser profile) {
        this.profile = profile;
    }

    public CitrusUser getProfile() {
        return profile;
    }
}
