/*
 * Data holder for a menu item, with nested parameter and filter holders. The parameters can be
 * written back to JSON through the shared Galvotor.GSON instance.
 */
package com.galvotor.api.dto;

import com.galvotor.api.Galvotor;

import java.util.List;

public class MenuItemDTO {
	public static final String AUTHENTICATION_REQUIRED = "authentication_required";
    public ParametersDTO parameters;
    public long menuId;
    public String i18nLabel;
    public String i18nKey;
    public String path;
    public String actionType;
    public String targetMethod;

    /**
     * Returns false when parameters or its flag is absent, so a missing flag means no
     * authentication is required.
     */
    public boolean isAuthenticationRequired() {
    	if (parameters != null) {
    		if (parameters.authenticationRequired != null) {
    			return parameters.authenticationRequired;
    		}
    	}
    	
    	return false;
    }

    /**
     * Boxed types let absent values stay null instead of defaulting to zero or false.
     */
    public class ParametersDTO {
        public Long pageId;
        public Long iconGlyphId;
        public String uri;
        public FiltersDTO filters;
        public Boolean authenticationRequired;

        public String toJson() {
            return Galvotor.GSON.toJson(this);
        }

        public class FiltersDTO {
            public Long groupId;
            public String order;
            public List<Long> tagIds;
            public String tagPurpose;
            public Long trackId;
        }
    }
}
