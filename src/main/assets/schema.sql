-- The local store of one conference (DbHelper). Item type ids: 2 user, 3 exhibitor, 4 event,
-- 7 poster. Ids and types are INTEGER, so the string arguments of the queries match them.
CREATE TABLE items (_id INTEGER PRIMARY KEY, z_id INTEGER, z_type_id INTEGER, display_value TEXT, icon_uri TEXT, search_value TEXT, updated_on TEXT, custom_data TEXT, description TEXT, UNIQUE (z_id, z_type_id));
CREATE TABLE item_tags (z_id INTEGER, z_type_id INTEGER, tag_id INTEGER, purpose TEXT);
CREATE TABLE item_roles (source_id INTEGER, source_type_id INTEGER, role_id INTEGER, target_id INTEGER, target_type_id INTEGER, info TEXT);
CREATE TABLE my_items (z_id INTEGER, z_type_id INTEGER, PRIMARY KEY (z_id, z_type_id));
CREATE TABLE collateral_owners (z_id INTEGER, z_type_id INTEGER);
CREATE TABLE grouped_actions (target_id INTEGER, target_type_id INTEGER, from_id INTEGER, from_type_id INTEGER);
CREATE TABLE recommendations (_id INTEGER PRIMARY KEY, target_id INTEGER, target_type_id INTEGER, from_id INTEGER, from_type_id INTEGER, reason TEXT);
CREATE TABLE users (_id INTEGER PRIMARY KEY, first_name TEXT, last_name TEXT, email TEXT, icon_uri TEXT);
CREATE TABLE exhibitors (_id INTEGER PRIMARY KEY, name TEXT, booth TEXT, icon_uri TEXT);
CREATE TABLE events (_id INTEGER PRIMARY KEY, title TEXT, start TEXT, finish TEXT, location TEXT, location_id INTEGER, is_meeting INTEGER);
CREATE TABLE posters (_id INTEGER PRIMARY KEY, title TEXT, institution TEXT, location TEXT, group_names TEXT, location_id INTEGER);
CREATE TABLE poster_groups (poster_id INTEGER, group_id INTEGER);
CREATE TABLE maps (_id INTEGER PRIMARY KEY, name TEXT, updated_on TEXT, facet TEXT, json TEXT);
CREATE TABLE features (_id INTEGER PRIMARY KEY, name TEXT, data_source_id INTEGER, map_id INTEGER);
CREATE TABLE ui_sections (_id INTEGER PRIMARY KEY, type TEXT, parent_id INTEGER, position INTEGER, title TEXT, parameters_json TEXT);
CREATE TABLE tags (_id INTEGER PRIMARY KEY, name TEXT);
CREATE TABLE account_tags (_id INTEGER PRIMARY KEY, name TEXT, purpose TEXT);
CREATE TABLE sync_results (job TEXT PRIMARY KEY, last_updated_record_time TEXT);
CREATE TABLE messages (_id INTEGER PRIMARY KEY, subject TEXT, body TEXT);
CREATE TABLE creatives (_id INTEGER PRIMARY KEY, type TEXT, title TEXT, link_url TEXT);
CREATE TABLE assets (_id INTEGER PRIMARY KEY, creative_id INTEGER, url TEXT);
CREATE TABLE menu_items (_id INTEGER PRIMARY KEY, menu_id INTEGER, page_id INTEGER, label TEXT, action_type TEXT, parameters_json TEXT, authentication_required INTEGER);
CREATE TABLE notifications (_id INTEGER PRIMARY KEY, message TEXT);
CREATE TABLE event_participants (event_id INTEGER, z_id INTEGER, z_type_id INTEGER, state TEXT);
CREATE TABLE addresses (z_id INTEGER, z_type_id INTEGER, street TEXT, city TEXT, country TEXT);
CREATE TABLE phones (z_id INTEGER, z_type_id INTEGER, number TEXT);
CREATE TABLE leads (_id INTEGER, exhibitor_id INTEGER, first_name TEXT, last_name TEXT, email TEXT, phone TEXT, updated_on TEXT, PRIMARY KEY (_id, exhibitor_id));
