/*
 * A poster as getPosters pages it; a missing locationId reads 0, since it is a primitive long.
 */
package com.galvotor.api.dto;

import java.util.List;

public class PosterDTO {
    public long id;
    public String title;
    public String institution;
    public String location;
    public long locationId;
    public String groupNames;
    public List<Long> groupIds;
    public List<TagDTO> tags;
    public String updatedOn;
}
