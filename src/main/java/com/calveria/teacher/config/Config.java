package com.calveria.teacher.config;

public class Config {

    /**
     * Not final, but each endpoint below copies it once, when the class initializes. Changing it
     * at runtime does not change those endpoints. The system property api.base, when set,
     * points it at another server (the tests and the start use the local stand-in).
     */
    private static String BASE_URL = System.getProperty("api.base", "https://api.example/api/teacher/");



    /**
     * Each endpoint is the base plus a path segment. The base ends with "/", so segments must not
     * start with one.
     */
    public static final String UPLOAD = Config.BASE_URL + "upload";
    public static final String TEACHER_LOGIN = Config.BASE_URL +"login";
    public static final String TEACHER_TODAY_COURSE = Config.BASE_URL +"getTodayCourse ";
    public static final String GET_LEAVESE_LIST = Config.BASE_URL +"getLeaveselfList ";
    public static final String SET_LEAVESE_SELF = Config.BASE_URL +"setLeaveSelf ";
    public static final String CHANE_LEAVESE_SELF = Config.BASE_URL +"chanelLeaveSelf ";

    public static final String DEL_RESPONSE_LETTER = Config.BASE_URL +"delResponseLetter ";

    public static final String STU_ATTENDANCE = Config.BASE_URL +"stuAttendance";
    public static final String PHOTO_CONFIRM = Config.BASE_URL +"photoConfirm";
    public static final String GET_COURSE_USER = Config.BASE_URL +"getCourseUser";

    public static final String SAVE_SAFE_SCHOOL = Config.BASE_URL +"saveSafeschool";
    public static final String EDIT_COURSE_TIME = Config.BASE_URL +"editCourseTime";
    public static final String LOGOUT = Config.BASE_URL +"logout";
    public static final String GET_AGREEMENT = Config.BASE_URL +"getAgreement";


}
