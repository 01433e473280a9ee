package com.galvotor.api.dto;

import java.util.List;

/**
 * An ad of one type ("banner", ...) with its link and its assets (images).
 */
public class CreativeDTO {
    public long id;
    public String type;
    public String title;
    public String linkUrl;
    public List<AssetDTO> assets;

    public static class AssetDTO {
        public long id;
        public String url;
    }
}
