CREATE TABLE colors (name VARCHAR(20));
