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
CREATE TABLE user_info (user_id varchar(64), user_pass varchar(256), user_type varchar(64),
 user_mailid varchar(256), user_alarm_type varchar(64), user_alarm_pref varchar(64), user_alarm_mode varchar(64),
 user_valid_till datetime, user_reg_date datetime, CONSTRAINT PK_user_info PRIMARY KEY (user_id));
CREATE TABLE user_role (role_name varchar(64), admin_perm numeric(2), monitor_perm numeric(2), reporter_perm numeric(2),
 all_components varchar(1), CONSTRAINT PK_user_role PRIMARY KEY (role_name));
CREATE TABLE user_serv (user_id varchar(64), serv_name varchar(128), serv_type varchar(64));
CREATE TABLE user_site (user_id varchar(64), site_name varchar(128));
CREATE TABLE user_seg (user_id varchar(64), seg_name varchar(128));
CREATE TABLE user_zone (user_id varchar(64), zone_name varchar(128));
CREATE TABLE user_group (user_id varchar(64), group_name varchar(128));
CREATE TABLE user_servicegroup (user_id varchar(64), servicegroup_name varchar(128));
CREATE TABLE user_elements (user_id varchar(64), element_type varchar(64), element_name varchar(128));
CREATE TABLE user_vm (user_id varchar(64), serv_name varchar(128), serv_type varchar(64), vm_name varchar(128));
CREATE TABLE egtransaction (user_id varchar(64), site_name varchar(128), trans_name varchar(128), img varchar(256));
CREATE TABLE measure_last (trgt_host varchar(64), port_no varchar(32), site_name varchar(128), test_name varchar(64),
 info varchar(512), msmt_host varchar(64), msmt_time datetime, state varchar(16),
 CONSTRAINT PK_measure_last PRIMARY KEY (trgt_host, port_no, site_name, test_name, info, msmt_host));
CREATE TABLE metatest (comp_name varchar(128), comp_type varchar(64), site_name varchar(128), info varchar(512), msmt_host varchar(64),
 test_name varchar(64), msmt_time datetime);
CREATE TABLE report (comp_type varchar(64), comp_name varchar(128), layer_name varchar(64), test_name varchar(64),
 measure varchar(64), site_name varchar(128), info varchar(512), msmt_host varchar(64), state varchar(16));
CREATE TABLE alarm_history (alarm_id numeric(19), comp_name varchar(128), comp_type varchar(64), site_name varchar(128),
 test_name varchar(64), measure varchar(64), info varchar(512), start_time datetime, end_time datetime, event_severity varchar(16),
 CONSTRAINT PK_alarm_history PRIMARY KEY (alarm_id));
CREATE INDEX idx1_measure_last ON measure_last (msmt_time);
CREATE INDEX idx1_user_serv ON user_serv (user_id);
CREATE INDEX idx1_alarm_history ON alarm_history (start_time);
INSERT INTO user_role (role_name, admin_perm, monitor_perm, reporter_perm, all_components) VALUES ('Admin', 1, 1, 1, 'y');
INSERT INTO user_role (role_name, admin_perm, monitor_perm, reporter_perm, all_components) VALUES ('Monitor', 0, 1, 1, 'n');
CREATE TABLE alarm (alarm_id numeric(19), comp_name varchar(128), problem_desc varchar(2048), msmt_time datetime);
CREATE TABLE err_tbl (trgt_host varchar(64), port_no varchar(32), site_name varchar(128), test_name varchar(64),
 msmt_name varchar(64), info varchar(512), msmt_host varchar(64), state varchar(16), msmt_time datetime);
CREATE TABLE fixtable (prob_fixed_by varchar(64), msmt_time datetime);
CREATE TABLE state_hist (component varchar(256), comp_name varchar(128), comp_type varchar(64), site_name varchar(128),
 layer_name varchar(64), msmt_host varchar(64), priority varchar(16), msmt_time_start numeric(19), msmt_time_end numeric(19),
 duration numeric(19));
CREATE TABLE ddmeasure_last (trgt_host varchar(64), site_name varchar(128), test_name varchar(64), measure varchar(64),
 info varchar(512), msmt_host varchar(64), msmt_time datetime);
CREATE TABLE eg_ud_measure (site_name varchar(128), trgt_host varchar(64), port_no varchar(32), test_name varchar(64),
 measure varchar(64), info varchar(512), msmt_host varchar(64), msmt_time datetime, state varchar(16), indx_meas numeric(10),
 detl_meas varchar(4000));
CREATE TABLE eg_ud_ud_measure (site_name varchar(128), trgt_host varchar(64), port_no varchar(32), test_name varchar(64),
 measure varchar(64), info varchar(512), msmt_host varchar(64), msmt_time datetime, state varchar(16), indx_meas numeric(10),
 detl_meas varchar(4000));
CREATE TABLE NetworkTest (trgt_host varchar(64), port_no varchar(32), site_name varchar(128), info varchar(512),
 msmt_host varchar(64), msmt_time datetime, packet_loss numeric, packet_loss_st varchar(16), avg_delay numeric, avg_delay_st varchar(16));
CREATE TABLE NetworkTest_THRESH (trgt_host varchar(64), port_no varchar(32), site_name varchar(128), info varchar(512),
 msmt_host varchar(64), msmt_time_start datetime, msmt_time_end datetime, packet_loss_min varchar(256), packet_loss_max varchar(256),
 avg_delay_min varchar(256), avg_delay_max varchar(256));
