package com.selsalor.excalibur.model;

public class LSeaUserVo extends LSeaBaseVo {
	public String idUsr;    //String 用户ID idUsr
	public String nmUsr;    //String 用户名 nmUsr
	public String nmCountry;    //String 国籍 nmCountry
	public String nmNation;    //String 民族 nmNation
	public String nmEdu;    //String 学历 nmEdu
	public String mobileRg;    //String 账号
	public String nmMari;    //String 婚姻状况
	public String nmPern;    //String 关联人 nmPern

	public String nmRh;    //String Rh血型
	public String idPernaddr;    //String 居住地址ID
	public String bod;    //String 出生年月 yyyy-MM-dd
	public String nmCerttp;    //String 证件类型名称
	public String sdCerttp;    //String 证件类型SD
	public String idCert;    //String 证件id
	public String idtno;    //String 证件号 idtno
	public String headpicuuid;    //String 用户图像UUID
	public String headpicurl;    //String 用户图像URL
	public String idPern;    //String 关联人ID
	public String fgEmp;    //String 雇员标识

	public String nmAddrtp;    //String 居住地址类型名称
	public String sdAddrtp;    //String 居住地址类型
	public String nmSex;    //String 性别名称
	public String sdSex;    //String 性别 M 【M 男/F 女/O 不详】
	public String fgIdtstatus;    //String 是否实名验证【1 实名/0 不实名/2 认证中】

	public String addrCity;    //String 市
	public String addrFull;    //String 全路径
	public String addrHouseNum;    //String 门牌号

	public String addrCom;    //String 社区
	public String addrCountry;    //String 国家
	public String addrCounty;    //String 县
	public String addrProv;    //String 省
	public String addrVillage;    //String 村
	public String age;    //String 年龄

	public String fgChnmld;    //String 是否是儿童(1是，0否)
	public String fgCommon;    //String 是否常用联系人 (0为否1为是)

	public String fgLactation;    //String 是否哺乳期(1是,0否)
	public String fgPreg;    //是否怀孕(1是,0否)
	public String fgServer;    //是否服务联系人(1是,0否)
	public String picpathprefix;

}
