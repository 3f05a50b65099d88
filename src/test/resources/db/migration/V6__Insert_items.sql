INSERT INTO items VALUES ('ball');
