package com.galvotor.api.dto;

public class ThemeDTO {
    public ThemeSettingsDTO settings;

    public static class ThemeSettingsDTO {
        public IconsDTO icons;
        public BodyDTO body;

        /**
         * The icon font: downloaded from src and kept under its id.
         */
        public static class IconsDTO {
            public long fontId;
            public String src;
        }

        public static class BodyDTO {
            public String primaryColor;
        }
    }
}
