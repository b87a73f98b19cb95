package com.sydara.android.strategy.model;

public class LoginInfoModel { //登陆信息模型类
	public static String resultCode;    //登陆码
	public static String userId;		//用户id
	public static String classId;		//班级id
	public static String userName;		//用户名
	public static String sex;			//性别
	public static String trueName;		//真实姓名
    public static String grade;         //年级
    public static String bankpass;
    public static String status;        //用户状态
}
