-- Stand-in for the database server that the library queries: the dictionary views it reads and
-- the console repository's tables, as plain H2 tables with no rows.
create table v$instance (version varchar);
create table dba_data_files (file_name varchar, file_id int, tablespace_name varchar, online_status varchar);
create table v$datafile (name varchar, status varchar);
create table dba_extents (file_id int, segment_name varchar);
create table V$ASM_DISKGROUP (group_number int, name varchar);
create table V$ASM_ALIAS (name varchar, group_number int, file_number int, reference_index int, parent_index int, system_created varchar);
create table mgmt_targets (target_name varchar, target_type varchar, target_guid varchar, host_name varchar);
create table mgmt_target_properties (target_guid varchar, property_name varchar, property_value varchar);
create view mgmt$target_properties as select t.target_name, t.target_type, p.property_name, p.property_value from mgmt_targets t, mgmt_target_properties p where t.target_guid = p.target_guid;
