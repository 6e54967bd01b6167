-- mirolor database schema (MariaDB / MySQL). Flags are TINYINT(1), times DATETIME.

CREATE TABLE system_requesthandlers (
  id INT NOT NULL PRIMARY KEY,
  class VARCHAR(100) NOT NULL,
  enabled TINYINT(1) NOT NULL DEFAULT 1
);

CREATE TABLE system_remotecommands (
  command VARCHAR(50) NOT NULL PRIMARY KEY,
  class VARCHAR(100) NOT NULL,
  enabled TINYINT(1) NOT NULL DEFAULT 1
);

CREATE TABLE system_chatcommands (
  command VARCHAR(50) NOT NULL PRIMARY KEY,
  class VARCHAR(100) NOT NULL,
  description VARCHAR(255) NOT NULL DEFAULT '',
  required_right VARCHAR(50) NOT NULL DEFAULT 'default',
  syntax VARCHAR(100) NULL DEFAULT NULL,
  enabled TINYINT(1) NOT NULL DEFAULT 1
);

CREATE TABLE system_locale (
  locale VARCHAR(10) NOT NULL,
  `key` VARCHAR(255) NOT NULL,
  `value` TEXT NOT NULL,
  PRIMARY KEY (locale, `key`)
);

CREATE TABLE system_monitor (
  onlineusers INT NOT NULL DEFAULT 0,
  onlineusers_peak INT NOT NULL DEFAULT 0,
  roominstances INT NOT NULL DEFAULT 0,
  memusage BIGINT NOT NULL DEFAULT 0,
  dbconnections INT NOT NULL DEFAULT 0
);

CREATE TABLE system_ipblacklist (
  ip VARCHAR(64) NOT NULL PRIMARY KEY,
  timestamp DATETIME NOT NULL,
  info VARCHAR(255) NOT NULL DEFAULT ''
);

CREATE TABLE system_actionlog (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  timestamp DATETIME NOT NULL,
  issuer_id INT NOT NULL,
  action VARCHAR(50) NOT NULL,
  target_id INT NOT NULL,
  message TEXT NOT NULL
);

CREATE TABLE roles (
  id INT NOT NULL PRIMARY KEY,
  name VARCHAR(50) NOT NULL,
  level INT NOT NULL DEFAULT 0
);

CREATE TABLE role_rights (
  role_id INT NOT NULL,
  `right` VARCHAR(50) NOT NULL,
  PRIMARY KEY (role_id, `right`)
);

CREATE TABLE users (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  username VARCHAR(50) NOT NULL UNIQUE,
  realname VARCHAR(100) NOT NULL DEFAULT '',
  role_id INT NOT NULL DEFAULT 1,
  registered DATETIME NOT NULL,
  lastonline DATETIME NULL DEFAULT NULL,
  online TINYINT(1) NOT NULL DEFAULT 0,
  figure VARCHAR(255) NOT NULL,
  gender CHAR(1) NOT NULL DEFAULT 'M',
  motto VARCHAR(100) NOT NULL DEFAULT '',
  credits INT NOT NULL DEFAULT 0,
  pixels INT NOT NULL DEFAULT 0,
  homeroom_id INT NOT NULL DEFAULT 0,
  respect INT NOT NULL DEFAULT 0,
  respect_points INT NOT NULL DEFAULT 3,
  petrespect_points INT NOT NULL DEFAULT 3,
  auth_ticket VARCHAR(100) NULL DEFAULT NULL UNIQUE,
  im_blockrequests TINYINT(1) NOT NULL DEFAULT 0
);

CREATE TABLE user_accesslog (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  user_id INT NOT NULL,
  ip VARCHAR(64) NOT NULL,
  login DATETIME NOT NULL,
  logout DATETIME NULL DEFAULT NULL
);

CREATE TABLE user_transactions (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  user_id INT NOT NULL,
  timestamp DATETIME NOT NULL,
  description VARCHAR(255) NOT NULL,
  amount INT NOT NULL
);

CREATE TABLE user_tags (
  user_id INT NOT NULL,
  tag VARCHAR(50) NOT NULL
);

CREATE TABLE user_wardrobe (
  user_id INT NOT NULL,
  slot INT NOT NULL,
  figure VARCHAR(255) NOT NULL,
  gender CHAR(1) NOT NULL DEFAULT 'M'
);

CREATE TABLE user_badges (
  user_id INT NOT NULL,
  badge VARCHAR(50) NOT NULL,
  slot TINYINT NOT NULL DEFAULT 0
);

CREATE TABLE user_effects (
  user_id INT NOT NULL,
  effect_id INT NOT NULL,
  total_duration INT NOT NULL,
  enabled TINYINT(1) NOT NULL DEFAULT 0,
  enabled_at DATETIME NULL DEFAULT NULL
);

CREATE TABLE user_favoriterooms (
  user_id INT NOT NULL,
  room_id INT NOT NULL
);

CREATE TABLE user_achievements (
  user_id INT NOT NULL,
  achievement_id INT NOT NULL,
  level INT NOT NULL
);

CREATE TABLE user_imbuddies (
  user_id INT NOT NULL,
  user2_id INT NOT NULL,
  accepted TINYINT(1) NOT NULL DEFAULT 0
);

CREATE TABLE user_roomvisits (
  user_id INT NOT NULL,
  room_id INT NOT NULL,
  entry DATETIME NOT NULL,
  `exit` DATETIME NULL DEFAULT NULL
);

CREATE TABLE user_subscriptions (
  user_id INT NOT NULL,
  subscription_id VARCHAR(50) NOT NULL,
  activated_at DATETIME NOT NULL,
  expires_at DATETIME NOT NULL
);

CREATE TABLE subscriptions (
  id VARCHAR(50) NOT NULL PRIMARY KEY,
  name VARCHAR(100) NOT NULL,
  price INT NOT NULL DEFAULT 0,
  specialrightslevel TINYINT NOT NULL DEFAULT 0
);

CREATE TABLE subscription_rights (
  subscription_id VARCHAR(50) NOT NULL,
  `right` VARCHAR(50) NOT NULL
);

CREATE TABLE subscription_badges (
  subscription_id VARCHAR(50) NOT NULL,
  badge VARCHAR(50) NOT NULL
);

CREATE TABLE achievements (
  id INT NOT NULL PRIMARY KEY,
  max_level INT NOT NULL DEFAULT 1,
  badge VARCHAR(50) NOT NULL,
  badge_dynamiclevel TINYINT(1) NOT NULL DEFAULT 0,
  pixels_base INT NOT NULL DEFAULT 0,
  pixels_multiplier DOUBLE NOT NULL DEFAULT 0
);

CREATE TABLE roommodels (
  name VARCHAR(50) NOT NULL PRIMARY KEY,
  door_x INT NOT NULL,
  door_y INT NOT NULL,
  door_z DOUBLE NOT NULL DEFAULT 0,
  door_rotation TINYINT NOT NULL DEFAULT 2,
  has_pool TINYINT(1) NOT NULL DEFAULT 0,
  club_only TINYINT(1) NOT NULL DEFAULT 0,
  heightmap TEXT NOT NULL
);

CREATE TABLE rooms (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  owner_id INT NOT NULL DEFAULT 0,
  name VARCHAR(100) NOT NULL,
  description VARCHAR(255) NOT NULL DEFAULT '',
  model_name VARCHAR(50) NOT NULL,
  files VARCHAR(255) NULL DEFAULT NULL,
  category_id INT NOT NULL DEFAULT 0,
  state TINYINT NOT NULL DEFAULT 0,
  password VARCHAR(50) NOT NULL DEFAULT '',
  users_now INT NOT NULL DEFAULT 0,
  users_max INT NOT NULL DEFAULT 25,
  wallpaper VARCHAR(50) NOT NULL DEFAULT '',
  floor VARCHAR(50) NOT NULL DEFAULT '',
  landscape VARCHAR(50) NOT NULL DEFAULT '',
  hide_walls TINYINT(1) NOT NULL DEFAULT 0,
  rating INT NOT NULL DEFAULT 0,
  icon VARCHAR(255) NOT NULL DEFAULT 'HHH',
  tag1 VARCHAR(50) NULL DEFAULT NULL,
  tag2 VARCHAR(50) NULL DEFAULT NULL,
  allow_pets TINYINT(1) NOT NULL DEFAULT 1,
  allow_pets_eat TINYINT(1) NOT NULL DEFAULT 0,
  allow_walkthrough TINYINT(1) NOT NULL DEFAULT 0
);

CREATE TABLE room_rights (
  room_id INT NOT NULL,
  user_id INT NOT NULL
);

CREATE TABLE navigator_categories (
  id INT NOT NULL PRIMARY KEY,
  name VARCHAR(100) NOT NULL,
  required_right VARCHAR(50) NOT NULL DEFAULT '',
  enabled TINYINT(1) NOT NULL DEFAULT 1
);

CREATE TABLE navigator_frontpage (
  id INT NOT NULL PRIMARY KEY,
  parent_id INT NOT NULL DEFAULT 0,
  ordernum INT NOT NULL DEFAULT 0,
  enabled TINYINT(1) NOT NULL DEFAULT 1,
  name VARCHAR(100) NOT NULL,
  description VARCHAR(255) NOT NULL DEFAULT '',
  image_type VARCHAR(20) NOT NULL DEFAULT 'internal',
  image_label VARCHAR(100) NOT NULL DEFAULT '',
  image_external VARCHAR(255) NOT NULL DEFAULT '',
  type VARCHAR(20) NOT NULL DEFAULT 'category',
  inner_id INT NOT NULL DEFAULT 0
);

CREATE TABLE itemdefinitions (
  id INT NOT NULL PRIMARY KEY,
  sprite VARCHAR(100) NOT NULL,
  sprite_id INT NOT NULL DEFAULT 0,
  inventorytype INT NOT NULL DEFAULT 0,
  color VARCHAR(50) NOT NULL DEFAULT '',
  length TINYINT NOT NULL DEFAULT 1,
  width TINYINT NOT NULL DEFAULT 1,
  height DOUBLE NOT NULL DEFAULT 0,
  flags VARCHAR(20) NOT NULL DEFAULT '',
  name VARCHAR(100) NOT NULL DEFAULT '',
  description VARCHAR(255) NOT NULL DEFAULT '',
  data VARCHAR(255) NOT NULL DEFAULT '',
  class VARCHAR(100) NULL DEFAULT NULL
);

CREATE TABLE items (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  definition_id INT NOT NULL,
  owner_id INT NOT NULL,
  room_id INT NOT NULL DEFAULT 0,
  x INT NULL DEFAULT NULL,
  y INT NULL DEFAULT NULL,
  z DOUBLE NULL DEFAULT NULL,
  rotation TINYINT NULL DEFAULT NULL,
  wallposition VARCHAR(100) NULL DEFAULT NULL,
  state VARCHAR(255) NOT NULL DEFAULT '',
  data TEXT NOT NULL
);

CREATE TABLE pets (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(50) NOT NULL,
  type TINYINT NOT NULL,
  breed TINYINT NOT NULL,
  color VARCHAR(20) NOT NULL,
  experience INT NOT NULL DEFAULT 0,
  energy INT NOT NULL DEFAULT 100,
  nutrition INT NOT NULL DEFAULT 100,
  respect INT NOT NULL DEFAULT 0,
  owner_id INT NOT NULL,
  created_at DATETIME NOT NULL,
  room_id INT NOT NULL DEFAULT 0,
  x INT NOT NULL DEFAULT 0,
  y INT NOT NULL DEFAULT 0,
  z DOUBLE NOT NULL DEFAULT 0
);

CREATE TABLE catalog_pages (
  id INT NOT NULL PRIMARY KEY,
  parent_id INT NOT NULL DEFAULT -1,
  ordernum INT NOT NULL DEFAULT 0,
  name VARCHAR(100) NOT NULL,
  required_right VARCHAR(50) NOT NULL DEFAULT '',
  enabled TINYINT(1) NOT NULL DEFAULT 1,
  is_category TINYINT(1) NOT NULL DEFAULT 0,
  icon_color INT NOT NULL DEFAULT 0,
  icon_image INT NOT NULL DEFAULT 0,
  layout VARCHAR(50) NOT NULL DEFAULT 'default_3x3',
  headline_image VARCHAR(100) NOT NULL DEFAULT '',
  teaser_image VARCHAR(100) NOT NULL DEFAULT '',
  special_image VARCHAR(100) NOT NULL DEFAULT '',
  text1 TEXT NOT NULL,
  text2 TEXT NOT NULL,
  details TEXT NOT NULL,
  teaser_text TEXT NOT NULL
);

CREATE TABLE catalog_products (
  id INT NOT NULL PRIMARY KEY,
  page_id INT NOT NULL,
  ordernum INT NOT NULL DEFAULT 0,
  code VARCHAR(50) NOT NULL,
  definition_id INT NOT NULL,
  amount INT NOT NULL DEFAULT 1,
  cost_credits INT NOT NULL DEFAULT 0,
  cost_pixels INT NOT NULL DEFAULT 0,
  cost_questpoints INT NOT NULL DEFAULT 0
);

CREATE TABLE vouchers (
  code VARCHAR(50) NOT NULL PRIMARY KEY,
  type VARCHAR(20) NOT NULL DEFAULT 'credits',
  data VARCHAR(50) NOT NULL
);

CREATE TABLE help_categories (
  id INT NOT NULL PRIMARY KEY,
  name VARCHAR(100) NOT NULL
);

CREATE TABLE help_topics (
  id INT NOT NULL PRIMARY KEY,
  category_id INT NOT NULL,
  title VARCHAR(255) NOT NULL,
  text TEXT NOT NULL,
  type VARCHAR(20) NOT NULL DEFAULT ''
);

CREATE TABLE moderation_tickets (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  priority INT NOT NULL DEFAULT 0,
  type INT NOT NULL DEFAULT 0,
  status TINYINT NOT NULL DEFAULT 0,
  user_id INT NOT NULL,
  reported_id INT NOT NULL DEFAULT 0,
  picker_id INT NOT NULL DEFAULT 0,
  room_id INT NOT NULL DEFAULT 0,
  room_name VARCHAR(100) NOT NULL DEFAULT '',
  message TEXT NOT NULL,
  timestamp DATETIME NOT NULL,
  lastupdate DATETIME NULL DEFAULT NULL
);

CREATE TABLE moderation_bans (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  user_id INT NOT NULL DEFAULT 0,
  ip VARCHAR(64) NULL DEFAULT NULL,
  message TEXT NOT NULL,
  expires_at DATETIME NOT NULL,
  issued_at DATETIME NOT NULL,
  issued_by INT NOT NULL,
  extra_info TEXT NULL DEFAULT NULL
);

CREATE TABLE moderation_presets (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  type VARCHAR(10) NOT NULL,
  text TEXT NOT NULL,
  enabled TINYINT(1) NOT NULL DEFAULT 1
);

CREATE TABLE chatlog (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  user_id INT NOT NULL,
  room_id INT NOT NULL,
  timestamp DATETIME NOT NULL,
  text TEXT NOT NULL
);
