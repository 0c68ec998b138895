-- Game storage tables, as game.gamestorage.texas.db.SetterQuery and
-- game.gamestorage.texas.db.estimation.GetterQuery use them (MariaDB).
CREATE DATABASE IF NOT EXISTS holdem_bot;
USE holdem_bot;

CREATE TABLE IF NOT EXISTS gamedef (
	id INT AUTO_INCREMENT PRIMARY KEY,
	limited INT NOT NULL,
	minBet INT NOT NULL,
	maxBet INT NOT NULL,
	num_players INT NOT NULL,
	style INT NOT NULL,
	buyin INT NOT NULL
);

CREATE TABLE IF NOT EXISTS competition (
	id INT AUTO_INCREMENT PRIMARY KEY,
	gamedef_id INT NOT NULL
);

CREATE TABLE IF NOT EXISTS player (
	id INT AUTO_INCREMENT PRIMARY KEY,
	alias VARCHAR(255) NOT NULL
);

CREATE TABLE IF NOT EXISTS competition_player_map (
	id INT AUTO_INCREMENT PRIMARY KEY,
	cash_init INT NOT NULL,
	rank INT,
	player_id INT NOT NULL,
	competition_id INT NOT NULL
);

CREATE TABLE IF NOT EXISTS hand (
	id INT AUTO_INCREMENT PRIMARY KEY,
	sb INT NOT NULL,
	bb INT NOT NULL,
	ante INT NOT NULL,
	finalpot INT,
	competition_id INT NOT NULL
);

CREATE TABLE IF NOT EXISTS hand_player_map (
	id INT AUTO_INCREMENT PRIMARY KEY,
	position INT NOT NULL,
	cash_init INT NOT NULL,
	cash_delta INT,
	player_id INT NOT NULL,
	hand_id INT NOT NULL
);

CREATE TABLE IF NOT EXISTS card_of_player (
	id INT AUTO_INCREMENT PRIMARY KEY,
	value INT NOT NULL,
	hand_player_map_id INT NOT NULL
);

CREATE TABLE IF NOT EXISTS round (
	id INT AUTO_INCREMENT PRIMARY KEY,
	timestamp BIGINT NOT NULL,
	hand_id INT NOT NULL
);

CREATE TABLE IF NOT EXISTS bet (
	id INT AUTO_INCREMENT PRIMARY KEY,
	action INT NOT NULL,
	betsize INT NOT NULL,
	potsize INT NOT NULL,
	timestamp BIGINT NOT NULL,
	round_id INT NOT NULL,
	player_id INT NOT NULL
);

CREATE TABLE IF NOT EXISTS card_common (
	id INT AUTO_INCREMENT PRIMARY KEY,
	value INT NOT NULL,
	round_id INT NOT NULL
);
