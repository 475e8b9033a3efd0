/*
 * Describes a micro app by id, name, intro, logo URL and redirect URI.
 */
package com.neusoft.snap.vo;

public class MicroAppVO {
    private String appId;
    private String name;
    private String intro;
    private String logoUrl;
    private String redirectUri;

    /**
     * The only way to set the fields, since there are no setters; all five arguments are Strings,
     * so keep the order appId, name, intro, logoUrl, redirectUri.
     */
    public MicroAppVO(String appId, String name, String intro, String logoUrl, String redirectUri) {
        this.appId = appId;
        this.name = name;
        this.intro = intro;
        this.logoUrl = logoUrl;
        this.redirectUri = redirectUri;
    }

    public String getName() { return name; }
    public String getLogoUrl() { return logoUrl; }
    public String getRedirectUri() { return redirectUri; }
}
