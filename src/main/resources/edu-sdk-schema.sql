-- Tables of the SDK's own entities (MySQL/MariaDB)
CREATE TABLE IF NOT EXISTS t_sys_log_info (
  id VARCHAR(32) NOT NULL PRIMARY KEY,
  op_time DATETIME,
  log_type VARCHAR(20),
  content VARCHAR(2000)
) DEFAULT CHARSET=utf8mb4;
