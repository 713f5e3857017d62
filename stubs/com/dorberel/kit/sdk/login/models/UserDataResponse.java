// Stand-in for Snap Kit's user data models (response, data, me, Bitmoji).
package com.dorberel.kit.sdk.login.models;

public final class UserDataResponse {
    private final UserData data;

    public UserDataResponse(UserData data) { this.data = data; }

    public UserData getData() { return data; }

    public static final class UserData {
        private final MeData me;

        public UserData(MeData me) { this.me = me; }

        public MeData getMe() { return me; }
    }

    public static final class MeData {
        private final String displayName;
        private final String externalId;
        private final UserBitmojiData bitmojiData;

        public MeData(String displayName, String externalId, UserBitmojiData bitmojiData) {
            this.displayName = displayName;
            this.externalId = externalId;
            this.bitmojiData = bitmojiData;
        }

        public String getDisplayName() { return displayName; }

        public String getExternalId() { return externalId; }

        public UserBitmojiData getBitmojiData() { return bitmojiData; }
    }

    public static final class UserBitmojiData {
        private final String avatar;

        public UserBitmojiData(String avatar) { this.avatar = avatar; }

        public String getAvatar() { return avatar; }
    }
}
