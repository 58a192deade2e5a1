/*
 * Holds every address the app calls on the school's server as a string built by appending a route
 * name to BASE. The routes fall into groups by how the caller finishes the address, and that
 * decides each constant's trailing character: none, a slash or a question mark. AppTestSupport
 * reads BASE's port to start its server replacement, so the app and the tests meet on the same
 * address.
 */
package com.garvitor.util;

/**
 * Addresses of the school's server. Every one is built from one base address, read from the
 * system property "school.server" (default: this machine).
 */
public class HttpConUtil {
	public static final String TAG = "HttpConUtil";
	public static final String BASE = System.getProperty("school.server",
			"http://localhost:8086/");

	// joined as X + "/" + ...
	public static final String LOGIN = BASE + "LOGIN";
	public static final String UPDATA_PWD = BASE + "UPDATA_PWD";
	public static final String BAIDU_TS = BASE + "BAIDU_TS";
	public static final String TS_MESSAGE = BASE + "TS_MESSAGE";
	public static final String NOTIFY = BASE + "NOTIFY";
	public static final String NOTIFY1 = BASE + "NOTIFY1";
	public static final String NOTIFY_INFO = BASE + "NOTIFY_INFO";
	public static final String NOTIFY_INFO1 = BASE + "NOTIFY_INFO1";
	public static final String QUESTION = BASE + "QUESTION";
	public static final String QNLINE = BASE + "QNLINE";
	public static final String POST_ANSWER = BASE + "POST_ANSWER";
	public static final String MONTH_MEAMATERIAL = BASE + "MONTH_MEAMATERIAL";
	public static final String MONTH_MEAMATERIAL_DTAIL = BASE + "MONTH_MEAMATERIAL_DTAIL";
	public static final String GET_TESTCURVE = BASE + "GET_TESTCURVE";
	public static final String GET_GETTEST = BASE + "GET_GETTEST";
	public static final String INTER_NET = BASE + "INTER_NET";
	public static final String GET_SP_LIST = BASE + "GET_SP_LIST";
	public static final String GET_SP_LIST1 = BASE + "GET_SP_LIST1";
	public static final String GET_SP_LIST_HD = BASE + "GET_SP_LIST_HD";
	public static final String GET_SP_LIST_WEDETA = BASE + "GET_SP_LIST_WEDETA";
	public static final String GET_SJ_LIST = BASE + "GET_SJ_LIST";
	public static final String GET_WSJ_LIST = BASE + "GET_WSJ_LIST";
	public static final String GET_YSJ_DE = BASE + "GET_YSJ_DE";
	public static final String GET_WSJ_DE = BASE + "GET_WSJ_DE";
	public static final String SP_TY = BASE + "SP_TY";
	public static final String GET_XSRB = BASE + "GET_XSRB";
	public static final String GET_XSRB2 = BASE + "GET_XSRB2";
	public static final String GET_XSRB3 = BASE + "GET_XSRB3";
	public static final String GET_XSRB4 = BASE + "GET_XSRB4";
	public static final String GET_ZDWJ_LIST = BASE + "GET_ZDWJ_LIST";
	public static final String QXCK = BASE + "QXCK";
	public static final String SQCK = BASE + "SQCK";
	public static final String PINGJIA = BASE + "PINGJIA";
	public static final String TSJY = BASE + "TSJY";
	public static final String POST_TSSQ = BASE + "POST_TSSQ";

	// joined as X + returnRes or X + "COMMAND/"
	public static final String THIS_MONTH_JS = BASE + "THIS_MONTH_JS/";
	/**
	 * Example: with returnRes "P001", THIS_MONTH_JZ + returnRes gives BASE + "THIS_MONTH_JZ/P001".
	 * Without the trailing slash, the name and the identifier would run together.
	 */
	public static final String THIS_MONTH_JZ = BASE + "THIS_MONTH_JZ/";
	public static final String THIS_MONTH_XG = BASE + "THIS_MONTH_XG/";
	public static final String THIS_DAY_JS = BASE + "THIS_DAY_JS/";
	public static final String THIS_DAY_JZ = BASE + "THIS_DAY_JZ/";
	public static final String THIS_DAY_XG = BASE + "THIS_DAY_XG/";
	public static final String HQKSK = BASE + "HQKSK/";
	public static final String SBBX = BASE + "SBBX/";
	public static final String GET_PHONE = BASE + "GET_PHONE/";
	public static final String GET_KMXX = BASE + "GET_KMXX/";
	public static final String GET_CLASS_CANCLE = BASE + "GET_CLASS_CANCLE/";
	public static final String GET_PICK_UP = BASE + "GET_PICK_UP/";
	public static final String POST_TSSQ_LW = BASE + "POST_TSSQ_LW/";
	public static final String POST_PY = BASE + "POST_PY/";
	public static final String TJDP = BASE + "TJDP/";
	public static final String POST_YHKS = BASE + "POST_YHKS/";

	// joined as X + "Code=..."
	public static final String ADD_LOAN = BASE + "ADD_LOAN?";
	/**
	 * The trailing question mark lets the caller append parameters directly, so CDP + "Code=5"
	 * becomes BASE + "CDP?Code=5".
	 */
	public static final String CDP = BASE + "CDP?";

	// POST uploads
	public static final String POST_KSK = BASE + "POST_KSK";
	public static final String POST_JA = BASE + "POST_JA";
	public static final String POST_UPLOAD = BASE + "POST_UPLOAD";
}
