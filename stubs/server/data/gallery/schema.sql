-- Area gallery: the photo gallery's wings, categories, albums (the app's "KeyWord"s, its sub-categories), their
-- images and each member's read marks. Every value is text, as the app reads it; ids the app parses as int are digits.
-- A school without wings has Wing NULL on its albums; the app then sends Wing nil and every album matches.

-- The wings of a school that has them (IndexPage starts ShowImageGalleryWings for SchId 3 only).
CREATE TABLE gallery_wing (
	ClientId VARCHAR(10) NOT NULL,
	Wing VARCHAR(10) NOT NULL,                                -- the id sent back as "Wing"
	WingName VARCHAR(100) NOT NULL,
	PRIMARY KEY (ClientId, Wing)
);

-- The categories of a school's gallery ("Annual Day").
CREATE TABLE gallery_category (
	CategoryID VARCHAR(10) PRIMARY KEY,                       -- digits: the app parses it as int
	ClientId VARCHAR(10) NOT NULL,
	Category VARCHAR(100) NOT NULL
);

-- One album: a session year, a category (NULL for schools whose Year screen goes straight to the albums),
-- a wing (NULL for schools without wings) and a name.
CREATE TABLE gallery_album (
	KeyWordId VARCHAR(10) PRIMARY KEY,                        -- digits: the app parses it as int
	ClientId VARCHAR(10) NOT NULL,
	Wing VARCHAR(10),
	SessionYear VARCHAR(20) NOT NULL,
	CategoryID VARCHAR(10),
	KeyWord VARCHAR(200) NOT NULL
);

-- The pictures of an album, paged in ImageId order; Filepath is the URL the pager downloads.
CREATE TABLE gallery_image (
	ImageId VARCHAR(10) PRIMARY KEY,
	KeyWordId VARCHAR(10) NOT NULL,
	Filepath VARCHAR(300) NOT NULL
);

-- An album a member has opened (InsertImage); every level above shows unread ("1") while one album under it is unread.
CREATE TABLE gallery_read (
	MemberId VARCHAR(20) NOT NULL,
	KeyWordId VARCHAR(10) NOT NULL,
	PRIMARY KEY (MemberId, KeyWordId)
);
