/*
 * Holds the table name and the column names of the contact table as string constants, so code that
 * builds SQL or reads cursors for contacts can share one spelling of each name.
 */
package com.neusoft.snap.db.dao;

public class ContactColumns {

	public static final String TABLE_NAME = "contact";
	
	/**
	 * Each value is the literal column name. Changing a value changes only the SQL built from it,
	 * not a table that already exists. Some names are camelCase and some are all lowercase; SQLite
	 * matches column names without regard to case, so "staffId" and "staffid" name the same
	 * column.
	 */
	public static final String ID = "id";
	public static final String USER_ID = "userid";
	public static final String USERNAME = "username";
	public static final String REMARK_NAME = "remarkname";
	public static final String VP = "vp";
	public static final String RELATION = "relation";
	public static final String POS = "pos";
	public static final String MOBILE_PHONE = "mobilephone";
	public static final String TELEPHONE = "telephone";		
	public static final String EMAIL = "email";
	public static final String DEPT = "dept";
	public static final String SORT_LETTER = "sortletter";
	public static final String NAME = "name";
	public static final String GENDER = "gender";
	public static final String TYPE = "type";
	public static final String LOCATION = "location";
	public static final String BIRTHDAY = "birthday";
	public static final String STAFF_ID = "staffId";//员工工号
	public static final String HAS_OUTERS = "hasOuters";
	public static final String REGION = "region";//大区
	public static final String ADDRESS = "address";
	public static final String FAX = "fax";
	public static final String SIGNATURE = "signature";
	public static final String STAR_FRIEND = "starFriend";
	public static final String ADMIN_STATE = "adminState";
	public static final String MOBILE_CONTACT_NAME = "mobilecontactname";
	public static final String WORK_PLACE = "workPlace";
	public static final String COMPANY = "company";
	
	public static final String HIDE_MOBILE = "hideMobile";
	public static final String HIDE = "hide";
	public static final String NOT_SHOW_FIELDS = "notShowFields";
	
	public static final String OUTER_DEPTS = "outerDepts";
	
	public static final String DEPT_INFOS = "deptInfos";
	
	public static final String INTRODUCE = "introduce";
	
}
