DELETE FROM colors;
INSERT INTO colors (name) VALUES ('red');
