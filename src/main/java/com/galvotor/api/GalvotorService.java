package com.galvotor.api;

import com.galvotor.api.dto.ActionDTO;
import com.galvotor.api.dto.ConferenceDto;
import com.galvotor.api.dto.CreativeDTO;
import com.galvotor.api.dto.EventDTO;
import com.galvotor.api.dto.ExhibitorDTO;
import com.galvotor.api.dto.FeatureDTO;
import com.galvotor.api.dto.JanrainProviderDTO;
import com.galvotor.api.dto.LeadDTO;
import com.galvotor.api.dto.MapDTO;
import com.galvotor.api.dto.MeetingDTO;
import com.galvotor.api.dto.MenuItemDTO;
import com.galvotor.api.dto.MeetingTimeSlotDTO;
import com.galvotor.api.dto.MessageDTO;
import com.galvotor.api.dto.NotificationDTO;
import com.galvotor.api.dto.PosterDTO;
import com.galvotor.api.dto.RecommendationDTO;
import com.galvotor.api.dto.TagWithPurposeDTO;
import com.galvotor.api.dto.SnsEndpointDTO;
import com.galvotor.api.dto.ThemeDTO;
import com.galvotor.api.dto.UiSectionDTO;
import com.galvotor.api.dto.UserDTO;
import com.galvotor.db.models.PendingSurveyTarget;
import com.galvotor.db1.NotificationSetting;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The API's endpoints. Each call runs synchronously (see SyncCallAdapterFactory) and throws
 * GalvotorError when it fails. Bodies are the forms' getBody().
 */
public interface GalvotorService {
    @POST("sessions")
    Response<UserDTO> login(@Body RequestBody loginForm);

    @GET("conferences/{appId}")
    Response<ConferenceDto> getConference(@Path("appId") String appId);

    @POST("users")
    Response<UserDTO> createUser(@Body RequestBody userForm);

    /** The user with this email address. */
    @GET("users/lookup")
    Response<UserDTO> findUserByEmail(@Query("email") String email);

    /** Sends the signed-in user the link that sets up the account, by "email" or "sms". */
    @FormUrlEncoded
    @POST("users/me/setup_link")
    Response<Void> sendSetupLink(@Field("via") String via);

    /** Emails the account of this address a link to reset its password. */
    @FormUrlEncoded
    @POST("passwords/reset")
    Response<Void> requestPasswordReset(@Field("email") String email);

    @FormUrlEncoded
    @POST("exhibitors/{exhibitorId}/leads")
    Response<LeadDTO> addLead(@Path("exhibitorId") long exhibitorId, @Field("user_id") long userId,
                              @Field("source") String source);

    @FormUrlEncoded
    @POST("sns_endpoints")
    Response<SnsEndpointDTO> createSnsEndpoint(@Field("registration_id") String registrationId);

    @POST("meetings")
    Response<MeetingDTO> createMeeting(@Body RequestBody meetingForm);

    @PUT("meetings/{id}")
    Response<MeetingDTO> updateMeeting(@Path("id") long meetingId, @Body RequestBody meetingForm);

    /** The participants' busy slots. */
    @POST("availability/schedule")
    Response<List<MeetingTimeSlotDTO>> scheduleAvailability(@Body RequestBody scheduleForm);

    /** The meeting locations free in a slot. */
    @POST("availability/features")
    Response<List<FeatureDTO>> availableFeatures(@Body RequestBody featureForm);

    /** The meetings the signed-in user takes part in. */
    @GET("meetings/mine")
    Response<List<MeetingDTO>> getMyMeetings();

    /** The times the conference offers meetings in. */
    @GET("meeting_time_slots")
    Response<List<MeetingTimeSlotDTO>> getMeetingTimeSlots();

    @GET("theme")
    Response<ThemeDTO> getTheme();

    /** String resource entry names to their translated text. */
    @GET("translations")
    Response<Map<String, String>> getTranslations();

    @GET("actions/disabled")
    Response<List<String>> getDisabledActionTypes();

    /** The lists below answer the records updated after updatedSince (all when null), one page. */
    @GET("messages")
    Response<List<MessageDTO>> getMessages(@Query("page") int page, @Query("updated_since") String updatedSince);

    @GET("recommendations")
    Response<List<RecommendationDTO>> getRecommendations(@Query("page") int page, @Query("updated_since") String updatedSince);

    @GET("creatives")
    Response<List<CreativeDTO>> getCreatives(@Query("page") int page, @Query("updated_since") String updatedSince);

    @GET("posters")
    Response<List<PosterDTO>> getPosters(@Query("page") int page, @Query("updated_since") String updatedSince);

    @GET("events")
    Response<List<EventDTO>> getEvents(@Query("page") int page, @Query("updated_since") String updatedSince);

    @GET("exhibitors")
    Response<List<ExhibitorDTO>> getExhibitors(@Query("page") int page, @Query("updated_since") String updatedSince);

    /** The attendees; for a signed-in user. */
    @GET("users")
    Response<List<UserDTO>> getUsers(@Query("page") int page, @Query("updated_since") String updatedSince);

    @GET("maps")
    Response<List<MapDTO>> getMaps(@Query("page") int page);

    @GET("menu_items")
    Response<List<MenuItemDTO>> getMenuItems();

    @GET("ui_sections")
    Response<List<UiSectionDTO>> getUiSections();

    /** The ids of the signed-in user's posters. */
    @GET("posters/mine")
    Response<List<Long>> getMyPosterIds();

    /** The ids of the events in the signed-in user's schedule. */
    @GET("events/mine")
    Response<List<Long>> getMyEventIds();

    /** The actions of the signed-in user (from type 2) or of the exhibitor the user acts for (3). */
    @GET("actions")
    Response<List<ActionDTO>> getActions(@Query("from_id") long fromId, @Query("from_type_id") int fromTypeId);

    /** The conference's tags, each with its purpose. */
    @GET("tags")
    Response<List<TagWithPurposeDTO>> getTags();

    /** Replaces the signed-in user's tags of this purpose with these. */
    @FormUrlEncoded
    @PUT("users/me/tags")
    Response<UserDTO> updateMyTags(@Field("purpose") String purpose, @Field("tags[][id]") List<Long> tagIds);

    /** The signed-in user's sharing providers, each with whether it is linked. */
    @GET("users/me/providers")
    Response<List<JanrainProviderDTO>> getMyProviders();

    /** Links the provider to the signed-in user's account. */
    @PUT("users/me/providers/{name}")
    Response<Void> linkProvider(@Path("name") String name);

    /** A post about an item (about_type_id a z_type_id), shared to the providers of these ids. */
    @FormUrlEncoded
    @POST("posts")
    Response<Void> createPost(@Field("type") String type, @Field("about_id") long aboutId,
                              @Field("about_type_id") int aboutTypeId, @Field("content") String content,
                              @Field("image_uri") String imageUri, @Field("sharing_options[][id]") List<Long> sharingOptions);

    /** The signed-in user's notification settings. */
    @GET("notification_settings")
    Response<List<NotificationSetting>> getNotificationSettings();

    /** The signed-in user's notifications updated after updatedSince (Unix seconds). */
    @GET("notifications")
    Response<List<NotificationDTO>> getNotifications(@Query("updated_since") String updatedSince);

    /** The surveys the signed-in user has still to answer, each about one item. */
    @GET("pending_survey_targets")
    Response<List<PendingSurveyTarget>> getPendingSurveyTargets();
}
