/*
 * One UI section; parentId and position place it, and parameters hold free-form string settings.
 */
package com.galvotor.api.dto;

import java.util.Map;

public class UiSectionDTO {
    public long id;
    public String type;
    public long parentId;
    public int position;
    public String title;
    public Map<String, String> parameters;
}
