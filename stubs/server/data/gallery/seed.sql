-- Area gallery: albums of the demo school (ClientId 4: Year -> category -> album), and of schools 3 (wings first),
-- 48 (category first) and 64 (Year -> album, no category), which a test reaches by moving the demo school's members
-- to that ClientId. parent1 (1001) has opened some albums already; the others show unread (bold).

INSERT INTO gallery_wing (ClientId, Wing, WingName) VALUES
	('3', '1', 'Junior Wing'),
	('3', '2', 'Senior Wing');

INSERT INTO gallery_category (CategoryID, ClientId, Category) VALUES
	('11', '4', 'Annual Day'),
	('12', '4', 'Sports Day'),
	('13', '4', 'Science Fair'),
	('31', '3', 'Annual Day'),
	('32', '3', 'Sports Day'),
	('481', '48', 'Annual Day'),
	('482', '48', 'Field Trips');

INSERT INTO gallery_album (KeyWordId, ClientId, Wing, SessionYear, CategoryID, KeyWord) VALUES
	('101', '4', NULL, '2026-2027', '11', 'Dance Performances'),
	('102', '4', NULL, '2026-2027', '11', 'Prize Distribution'),
	('103', '4', NULL, '2026-2027', '12', 'Relay Race'),
	('104', '4', NULL, '2025-2026', '13', 'Robotics Stall'),
	('301', '3', '1', '2026-2027', '31', 'Nursery Rhymes'),
	('302', '3', '1', '2025-2026', '32', 'Tiny Tots Race'),
	('303', '3', '2', '2026-2027', '32', 'Football Final'),
	('481', '48', NULL, '2026-2027', '481', 'Stage Show'),
	('482', '48', NULL, '2025-2026', '481', 'Annual Day 2025'),
	('483', '48', NULL, '2026-2027', '482', 'Zoo Visit'),
	('641', '64', NULL, '2026-2027', NULL, 'Independence Day'),
	('642', '64', NULL, '2026-2027', NULL, 'Art Exhibition'),
	('643', '64', NULL, '2025-2026', NULL, 'Farewell');

INSERT INTO gallery_image (ImageId, KeyWordId, Filepath) VALUES
	('1011', '101', '${server}/files/gallery-red.png'),
	('1012', '101', '${server}/files/gallery-green.png'),
	('1013', '101', '${server}/files/gallery-blue.png'),
	('1021', '102', '${server}/files/gallery-yellow.png'),
	('1031', '103', '${server}/files/gallery-green.png'),
	('1032', '103', '${server}/files/gallery-red.png'),
	('1041', '104', '${server}/files/gallery-blue.png'),
	('3011', '301', '${server}/files/gallery-red.png'),
	('3012', '301', '${server}/files/gallery-yellow.png'),
	('3021', '302', '${server}/files/gallery-green.png'),
	('3031', '303', '${server}/files/gallery-blue.png'),
	('3032', '303', '${server}/files/gallery-red.png'),
	('4811', '481', '${server}/files/gallery-yellow.png'),
	('4812', '481', '${server}/files/gallery-green.png'),
	('4821', '482', '${server}/files/gallery-red.png'),
	('4831', '483', '${server}/files/gallery-blue.png'),
	('6411', '641', '${server}/files/gallery-green.png'),
	('6412', '641', '${server}/files/gallery-blue.png'),
	('6413', '641', '${server}/files/gallery-yellow.png'),
	('6421', '642', '${server}/files/gallery-red.png'),
	('6431', '643', '${server}/files/gallery-yellow.png');

-- parent1 has seen Prize Distribution, Relay Race, Robotics Stall (so 2025-2026, Sports Day and these albums are not
-- bold) and, for school 3, Football Final (so the Senior Wing is not bold).
INSERT INTO gallery_read (MemberId, KeyWordId) VALUES
	('1001', '102'),
	('1001', '103'),
	('1001', '104'),
	('1001', '303');
