CREATE TABLE Stations (
	_id INTEGER PRIMARY KEY,
	type TEXT,
	address TEXT,
	addressWithoutBlock TEXT,
	block TEXT,
	street TEXT,
	phone TEXT,
	services TEXT,
	latitude REAL,
	longitude REAL,
	sin_latitude REAL,
	cos_latitude REAL,
	sin_longitude REAL,
	cos_longitude REAL,
	updated TEXT
);
CREATE TABLE Types (_id INTEGER PRIMARY KEY, name TEXT, title TEXT, sortorder INTEGER);
CREATE TABLE update_info (_id INTEGER PRIMARY KEY, version INTEGER, added TEXT, modified TEXT, deleted TEXT, updated TEXT);
CREATE TABLE useful_info (_id INTEGER PRIMARY KEY, infourl TEXT, level INTEGER, modified TEXT, modifiedby TEXT, parentid INTEGER, sortorder INTEGER, title TEXT);
CREATE TABLE prices (_id INTEGER PRIMARY KEY, type TEXT, fuel TEXT, before TEXT, previous_before TEXT, updated TEXT);
CREATE TABLE ideas (_id INTEGER PRIMARY KEY, application TEXT, modified TEXT, msg TEXT, title TEXT, visible TEXT);
