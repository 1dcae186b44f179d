DROP TABLE user_info;
DROP TABLE user_role;
DROP TABLE user_serv;
DROP TABLE user_site;
DROP TABLE user_seg;
DROP TABLE user_zone;
DROP TABLE user_group;
DROP TABLE user_servicegroup;
DROP TABLE user_elements;
DROP TABLE user_vm;
DROP TABLE egtransaction;
DROP TABLE measure_last;
DROP TABLE metatest;
DROP TABLE report;
DROP TABLE alarm_history;
DROP TABLE alarm;
DROP TABLE err_tbl;
DROP TABLE fixtable;
DROP TABLE state_hist;
DROP TABLE ddmeasure_last;
DROP TABLE eg_ud_measure;
DROP TABLE eg_ud_ud_measure;
DROP TABLE NetworkTest;
DROP TABLE NetworkTest_THRESH;
CREATE TABLE user_info (user_id varchar2(64), user_pass varchar2(256), user_type varchar2(64),
 user_mailid varchar2(256), user_alarm_type varchar2(64), user_alarm_pref varchar2(64), user_alarm_mode varchar2(64),
 user_valid_till date, user_reg_date date, CONSTRAINT PK_user_info PRIMARY KEY (user_id));
CREATE TABLE user_role (role_name varchar2(64), admin_perm number(2), monitor_perm number(2), reporter_perm number(2),
 all_components varchar2(1), CONSTRAINT PK_user_role PRIMARY KEY (role_name));
CREATE TABLE user_serv (user_id varchar2(64), serv_name varchar2(128), serv_type varchar2(64));
CREATE TABLE user_site (user_id varchar2(64), site_name varchar2(128));
CREATE TABLE user_seg (user_id varchar2(64), seg_name varchar2(128));
CREATE TABLE user_zone (user_id varchar2(64), zone_name varchar2(128));
CREATE TABLE user_group (user_id varchar2(64), group_name varchar2(128));
CREATE TABLE user_servicegroup (user_id varchar2(64), servicegroup_name varchar2(128));
CREATE TABLE user_elements (user_id varchar2(64), element_type varchar2(64), element_name varchar2(128));
CREATE TABLE user_vm (user_id varchar2(64), serv_name varchar2(128), serv_type varchar2(64), vm_name varchar2(128));
CREATE TABLE egtransaction (user_id varchar2(64), site_name varchar2(128), trans_name varchar2(128), img varchar2(256));
CREATE TABLE measure_last (trgt_host varchar2(64), port_no varchar2(32), site_name varchar2(128), test_name varchar2(64),
 info varchar2(512), msmt_host varchar2(64), msmt_time date, state varchar2(16),
 CONSTRAINT PK_measure_last PRIMARY KEY (trgt_host, port_no, site_name, test_name, info, msmt_host));
CREATE TABLE metatest (comp_name varchar2(128), comp_type varchar2(64), site_name varchar2(128), info varchar2(512), msmt_host varchar2(64),
 test_name varchar2(64), msmt_time date);
CREATE TABLE report (comp_type varchar2(64), comp_name varchar2(128), layer_name varchar2(64), test_name varchar2(64),
 measure varchar2(64), site_name varchar2(128), info varchar2(512), msmt_host varchar2(64), state varchar2(16));
CREATE TABLE alarm_history (alarm_id number(19), comp_name varchar2(128), comp_type varchar2(64), site_name varchar2(128),
 test_name varchar2(64), measure varchar2(64), info varchar2(512), start_time date, end_time date, event_severity varchar2(16),
 CONSTRAINT PK_alarm_history PRIMARY KEY (alarm_id));
CREATE INDEX idx1_measure_last ON measure_last (msmt_time);
CREATE INDEX idx1_user_serv ON user_serv (user_id);
CREATE INDEX idx1_alarm_history ON alarm_history (start_time);
INSERT INTO user_role (role_name, admin_perm, monitor_perm, reporter_perm, all_components) VALUES ('Admin', 1, 1, 1, 'y');
INSERT INTO user_role (role_name, admin_perm, monitor_perm, reporter_perm, all_components) VALUES ('Monitor', 0, 1, 1, 'n');
CREATE TABLE acknowledgement_history (alarm_id number(19), user_id varchar2(64), ack_time date, ack_state varchar2(32),
 ack_msg varchar2(1024));
CREATE TABLE user_login_details (user_name varchar2(128), trgt_host varchar2(64), first_seen date, last_seen date,
 from_time date, to_time date);
CREATE TABLE report_state_summary (summ_date date, component varchar2(256), comp_name varchar2(128), comp_type varchar2(64),
 site_name varchar2(128), segment_name varchar2(128), layer_name varchar2(64), durn_high number, durn_medium number,
 durn_low number, durn_unknown number, cnt_high number, cnt_medium number, cnt_low number, cnt_unknown number);
CREATE TABLE user_profile (user_id varchar2(64), user_lang varchar2(16), monitor_skin varchar2(32), date_format varchar2(32),
 time_zone varchar2(64), CONSTRAINT PK_user_profile PRIMARY KEY (user_id));
CREATE TABLE user_license_usage (usage_date date, user_id varchar2(64), zone_name varchar2(128), user_group varchar2(32),
 end_user varchar2(128));
CREATE TABLE alarm (alarm_id number(19), comp_name varchar2(128), problem_desc varchar2(2048), msmt_time date);
CREATE TABLE err_tbl (trgt_host varchar2(64), port_no varchar2(32), site_name varchar2(128), test_name varchar2(64),
 msmt_name varchar2(64), info varchar2(512), msmt_host varchar2(64), state varchar2(16), msmt_time date);
CREATE TABLE fixtable (prob_fixed_by varchar2(64), msmt_time date);
CREATE TABLE state_hist (component varchar2(256), comp_name varchar2(128), comp_type varchar2(64), site_name varchar2(128),
 layer_name varchar2(64), msmt_host varchar2(64), priority varchar2(16), msmt_time_start number(19), msmt_time_end number(19),
 duration number(19));
CREATE TABLE ddmeasure_last (trgt_host varchar2(64), site_name varchar2(128), test_name varchar2(64), measure varchar2(64),
 info varchar2(512), msmt_host varchar2(64), msmt_time date);
CREATE TABLE eg_ud_measure (site_name varchar2(128), trgt_host varchar2(64), port_no varchar2(32), test_name varchar2(64),
 measure varchar2(64), info varchar2(512), msmt_host varchar2(64), msmt_time date, state varchar2(16), indx_meas number(10),
 detl_meas varchar2(4000));
CREATE TABLE eg_ud_ud_measure (site_name varchar2(128), trgt_host varchar2(64), port_no varchar2(32), test_name varchar2(64),
 measure varchar2(64), info varchar2(512), msmt_host varchar2(64), msmt_time date, state varchar2(16), indx_meas number(10),
 detl_meas varchar2(4000));
CREATE TABLE NetworkTest (trgt_host varchar2(64), port_no varchar2(32), site_name varchar2(128), info varchar2(512),
 msmt_host varchar2(64), msmt_time date, packet_loss number, packet_loss_st varchar2(16), avg_delay number, avg_delay_st varchar2(16));
CREATE TABLE NetworkTest_THRESH (trgt_host varchar2(64), port_no varchar2(32), site_name varchar2(128), info varchar2(512),
 msmt_host varchar2(64), msmt_time_start date, msmt_time_end date, packet_loss_min varchar2(256), packet_loss_max varchar2(256),
 avg_delay_min varchar2(256), avg_delay_max varchar2(256));
