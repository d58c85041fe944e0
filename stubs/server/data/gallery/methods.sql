-- Area gallery: the photo gallery chain ShowImageGalleryWings -> ShowImageGalleryYear -> ShowImagecategory ->
-- ShowImagesubCategory -> pagermainactivity. MemberId is the user's StudentCode (read marks); a read status "1" means
-- unread (the app draws it bold blue). Wing and the category are sent nil on the routes that skip those screens, and
-- then match every album.

-- method: PhotoGalleryWingNew rows
-- ShowImageGalleryWings: the school's wings (Year is sent the SchId again and not used); a school without wings gets
-- one row whose WingName is 'Blank' ("No Data found.").
SELECT w.Wing, w.WingName,
	CASE WHEN EXISTS (SELECT 1 FROM gallery_album a WHERE a.ClientId = w.ClientId AND a.Wing = w.Wing
		AND NOT EXISTS (SELECT 1 FROM gallery_read r WHERE r.KeyWordId = a.KeyWordId AND r.MemberId = :MemberId))
		THEN '1' ELSE '0' END AS WingReadStatus
FROM gallery_wing w
WHERE w.ClientId = :ClientId
UNION ALL
SELECT 'Blank', 'Blank', '0' WHERE NOT EXISTS (SELECT 1 FROM gallery_wing w WHERE w.ClientId = :ClientId)
ORDER BY Wing;

-- method: PhotoGallerySessionYearNew rows
-- ShowImageGalleryYear: the session years having albums of the wing (nil = any) and of the category WingId (the
-- CATid of schools 48/49/70; "0" = any), newest first; none gives one row whose SessionYear is 'Blank'.
SELECT a.SessionYear,
	MAX(CASE WHEN r.MemberId IS NULL THEN '1' ELSE '0' END) AS ReadStatusSession
FROM gallery_album a
LEFT JOIN gallery_read r ON r.KeyWordId = a.KeyWordId AND r.MemberId = :MemberId
WHERE a.ClientId = :ClientId AND (CAST(:Wing AS VARCHAR) IS NULL OR a.Wing = :Wing)
	AND (COALESCE(:WingId, '0') = '0' OR a.CategoryID = :WingId)
GROUP BY a.SessionYear
UNION ALL
SELECT 'Blank', '0' WHERE NOT EXISTS (SELECT 1 FROM gallery_album a WHERE a.ClientId = :ClientId
	AND (CAST(:Wing AS VARCHAR) IS NULL OR a.Wing = :Wing) AND (COALESCE(:WingId, '0') = '0' OR a.CategoryID = :WingId))
ORDER BY SessionYear DESC;

-- method: PhotoGalleryCategoryNew rows
-- ShowImagecategory: the categories having albums in the session and wing (nil = any: school 48 comes here first).
SELECT c.CategoryID, c.Category,
	MAX(CASE WHEN r.MemberId IS NULL THEN '1' ELSE '0' END) AS ReadStatus
FROM gallery_category c
JOIN gallery_album a ON a.CategoryID = c.CategoryID
LEFT JOIN gallery_read r ON r.KeyWordId = a.KeyWordId AND r.MemberId = :MemberId
WHERE c.ClientId = :ClientId AND (CAST(:SessionYear AS VARCHAR) IS NULL OR a.SessionYear = :SessionYear)
	AND (CAST(:Wing AS VARCHAR) IS NULL OR a.Wing = :Wing)
GROUP BY c.CategoryID, c.Category
ORDER BY CAST(c.CategoryID AS INT);

-- method: PhotoGallerySubCategoryNew rows
-- ShowImagesubCategory: the albums of the session, category (its id, or its name where the app has no id; nil = any)
-- and wing, with this member's read mark.
SELECT a.KeyWordId, a.KeyWord,
	CASE WHEN r.MemberId IS NULL THEN '1' ELSE '0' END AS ReadStatus
FROM gallery_album a
LEFT JOIN gallery_category c ON c.CategoryID = a.CategoryID
LEFT JOIN gallery_read r ON r.KeyWordId = a.KeyWordId AND r.MemberId = :MemberId
WHERE a.ClientId = :ClientId AND (CAST(:SessionYear AS VARCHAR) IS NULL OR a.SessionYear = :SessionYear)
	AND (CAST(:CategoryId AS VARCHAR) IS NULL OR a.CategoryID = :CategoryId OR c.Category = :CategoryId)
	AND (CAST(:Wing AS VARCHAR) IS NULL OR a.Wing = :Wing)
ORDER BY CAST(a.KeyWordId AS INT);

-- method: InsertImage scalar
-- ShowImagesubCategory, on tapping an unread album: marks the album (by its name SubCategroy, in the session,
-- category and wing as above) read for the member; answers "True".
MERGE INTO gallery_read (MemberId, KeyWordId) KEY (MemberId, KeyWordId)
	SELECT :MemberId, a.KeyWordId
	FROM gallery_album a
	LEFT JOIN gallery_category c ON c.CategoryID = a.CategoryID
	WHERE a.ClientId = :ClientId AND a.KeyWord = :SubCategroy
		AND (CAST(:Session AS VARCHAR) IS NULL OR a.SessionYear = :Session)
		AND (CAST(:Categroy AS VARCHAR) IS NULL OR a.CategoryID = :Categroy OR c.Category = :Categroy)
		AND (CAST(:Wing AS VARCHAR) IS NULL OR a.Wing = :Wing);
SELECT 'True';

-- method: PhotoGallery rows
-- pagermainactivity, at the gallery service or, in the compressed mode, at the school's CompressImagePath (the same
-- server here): the pictures of album KeyWordId in order; the pager downloads each Filepath.
SELECT i.ImageId, i.Filepath
FROM gallery_image i
JOIN gallery_album a ON a.KeyWordId = i.KeyWordId
WHERE a.ClientId = :ClientId AND i.KeyWordId = :KeyWordId
ORDER BY i.ImageId;
