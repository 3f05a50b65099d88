DELETE FROM shapes;
INSERT INTO shapes VALUES ('circle', 0);
