/*
 * Mutable bean describing one scheduled class session for a student: the ids and display names of
 * the schedule, student, account, campus and teacher, the class date and time, and several status
 * and permission strings. Every value is held as text and never parsed or checked here. Each
 * getter and setter pair touches only its own field, so related values must be kept consistent by
 * whoever fills the object.
 */
package com.garvitor.entity;

public class Schedule {
	/**
	 * Each Oid field pairs with a display field (StudentOid with Student, AccountOid with Account,
	 * TeacherOid with Teacher). Setting one side leaves the other unchanged.
	 */
	private String ScheduleOid;// 班次ID
	private String StudentOid;// 学生ID
	private String Student;// 学生姓名
	private String AccountOid;// 消耗单ID
	private String Account;// 消耗单
	private String Campus;// 校区
	private String Teacher;// 老师
	private String TeacherOid;// 老师ID
	/**
	 * SchoolDate and SchoolTime are stored separately as raw strings with no enforced format, so
	 * combining or comparing them is up to the caller.
	 */
	private String SchoolDate;// 上课日期
	private String SchoolTime;// 上课时间
	private String Status;// 状态
	/**
	 * The flag fields below hold whatever string they were given. Nothing here maps them to
	 * booleans, so checks against them must compare the exact text values.
	 */
	private String Flag;// 签到状态
	private String EvaluateFlag;// 课程评价
	private String ClassCardFlag;//是否允许扫码
	private String ChangeFlag;//换课权限

	public String getClassCardFlag() {
		return ClassCardFlag;
	}

	public void setClassCardFlag(String classCardFlag) {
		ClassCardFlag = classCardFlag;
	}

	public String getEvaluateFlag() {
		return EvaluateFlag;
	}

	public void setEvaluateFlag(String evaluateFlag) {
		EvaluateFlag = evaluateFlag;
	}

	public String getFlag() {
		return Flag;
	}

	public void setFlag(String flag) {
		Flag = flag;
	}

	public String getScheduleOid() {
		return ScheduleOid;
	}

	public void setScheduleOid(String scheduleOid) {
		ScheduleOid = scheduleOid;
	}

	public String getStudentOid() {
		return StudentOid;
	}

	public void setStudentOid(String studentOid) {
		StudentOid = studentOid;
	}

	public String getStudent() {
		return Student;
	}

	public void setStudent(String student) {
		Student = student;
	}

	public String getAccountOid() {
		return AccountOid;
	}

	public void setAccountOid(String accountOid) {
		AccountOid = accountOid;
	}

	public String getAccount() {
		return Account;
	}

	public void setAccount(String account) {
		Account = account;
	}

	public String getCampus() {
		return Campus;
	}

	public void setCampus(String campus) {
		Campus = campus;
	}

	public String getTeacherOid() {
		return TeacherOid;
	}

	public void setTeacherOid(String teacherOid) {
		TeacherOid = teacherOid;
	}

	public String getTeacher() {
		return Teacher;
	}

	public void setTeacher(String teacher) {
		Teacher = teacher;
	}

	public String getSchoolDate() {
		return SchoolDate;
	}

	public void setSchoolDate(String schoolDate) {
		SchoolDate = schoolDate;
	}

	public String getSchoolTime() {
		return SchoolTime;
	}

	public void setSchoolTime(String schoolTime) {
		SchoolTime = schoolTime;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getChangeFlag() {
		return ChangeFlag;
	}

	public void setChangeFlag(String changeFlag) {
		ChangeFlag = changeFlag;
	}

}
