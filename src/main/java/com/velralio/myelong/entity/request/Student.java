package com.velralio.myelong.entity.request;

import java.io.Serializable;

/**
 * No explicit serialVersionUID, so the JVM derives one from the class shape. Adding or renaming
 * fields changes it, and earlier serialized forms then fail to read.
 */
public class Student implements Serializable {
		/*学号*/
		public String studentNo;
		/*学校代码*/
		public String schoolCode;
		/*学校名称*/
		public String schoolName;
		/*省份代码*/
		public String provinceCode;
		/*省份名称*/
		public String provinceName;
		/*入学年份*/
		public String enterYear;
		/*学制*/
		public String schoolSystem;
		/*学生ID*/
		public long studentId;
		/*常用出发站代码*/
		public String preferenceFromStationCode;
		/*常用出发站名称*/
		public String preferenceFromStationName;
		/*常用到达站代码*/
		public String preferenceToStationCode;
		/*常用到达站名称*/
		public String preferenceToStationName;

}
