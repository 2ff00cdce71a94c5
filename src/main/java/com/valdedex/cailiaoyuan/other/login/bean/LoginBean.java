/*
 * Holds a login reply as plain public fields with no logic: an integer status code, a message, and
 * a nested data object whose fields are all strings, among them a token and a user id.
 */
package com.valdedex.cailiaoyuan.other.login.bean;

public class LoginBean {

	public int code;
	public String msg;
	public LoginData data;

	/**
	 * As a non-static inner class, each LoginData instance belongs to an enclosing LoginBean, so
	 * it cannot be built without one.
	 */
	public class LoginData {
		public String token;
		public String user_id;
		public String ci;
		public String test;
		public String cl_role;
		public String cl_name;
		public String cl_zsname;
		public String cl_phone;
		public String cl_ppid;
		public String cl_pass;
		public String cl_diqu;
		public String cl_q_m;
		public String cl_parent_id;
		public String cl_users_set_id;
		public String logo;
		public String cl_jinyong;
		public String cl_test;
		public String cl_time;
		public String cl_gyzhonglei;
		public String cl_p_status;
		public String cl_q_status;
		public String xm_id;
		public String cl_cgzl;
		public String cl_dengji;
	}
}
