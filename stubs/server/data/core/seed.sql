-- Area core: a small demo school, short name dpsshj. Every login's password is pass123.
-- parent1 (one child), parent2 (two children), student1, faculty1 (class teacher of Class 5 A), staff1 (Adminid 1).

INSERT INTO school (ClientId, ShortName, SchoolName) VALUES ('4', 'dpsshj', 'Demo Public School');

-- every tile flag "1" (the defaults), so every category's tiles show
INSERT INTO school_tiles (ClientId) VALUES ('4');

INSERT INTO school_class (ClassId, ClientId, ClassName, ClassTeacher) VALUES
	('51', '4', 'Class 5 A', '3001'),
	('33', '4', 'Class 3 C', NULL),
	('72', '4', 'Class 7 B', NULL),
	('81', '4', 'Class 8 A', NULL);

INSERT INTO member (MemberCode, ClientId, UserName, Password, FirstName, LastName, MobileNo, Category, ClassId, RollNo, ParentCode, Adminid) VALUES
	('1001', '4', 'parent1@dpsshj', 'pass123', 'Ravi', 'Kumar', '0501000001', 'Parent', NULL, NULL, NULL, '0'),
	('1002', '4', 'parent2@dpsshj', 'pass123', 'Sara', 'Thomas', '0501000002', 'Parent', NULL, NULL, NULL, '0'),
	('2001', '4', NULL, NULL, 'Aarav', 'Kumar', '0501000001', 'Student', '51', '12', '1001', '0'),
	('2002', '4', NULL, NULL, 'Meera', 'Thomas', '0501000002', 'Student', '33', '7', '1002', '0'),
	('2003', '4', NULL, NULL, 'Rohan', 'Thomas', '0501000002', 'Student', '81', '21', '1002', '0'),
	('2004', '4', 'student1@dpsshj', 'pass123', 'Nikhil', 'Rao', '0501000004', 'Student', '72', '5', NULL, '0'),
	('3001', '4', 'faculty1@dpsshj', 'pass123', 'Anita', 'Sharma', '0501000005', 'Faculty', NULL, NULL, NULL, '0'),
	('4001', '4', 'staff1@dpsshj', 'pass123', 'John', 'Mathew', '0501000006', 'Staff/Owner', NULL, NULL, NULL, '1');
