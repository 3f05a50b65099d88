CREATE TABLE shapes (name VARCHAR(20));
