/*
 * Carries one contact or user profile as a flat bean: one int type code and dozens of free-text
 * String fields, each with a plain getter and setter. No accessor checks, converts or derives
 * anything. A value goes in through its setter and comes back unchanged from its getter, and unset
 * Strings read as null. The class is final and Serializable, so its field set also defines its
 * serialized form.
 */
package com.neusoft.snap.vo;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape. Adding, removing
 * or renaming fields or methods changes it, and streams written before the change then fail to
 * deserialize with InvalidClassException. equals and hashCode are not overridden, so two instances
 * with identical fields are still unequal.
 */
public final class UserInfoExt implements Serializable {
	/**
	 *  0本地(APP用户)通讯录    1原siprno  3秀信  4其他
	 */
	private int info_tpye;//数据类型
	
	/*
	 * 地址簿数据所需要字段*/
	private String b_gonglishengri_display;
	/**
	 * The field is spelled b_qq_dispaly, and its accessors at the getter below keep that spelling.
	 * A rename must change the field and both accessors together, and it also changes the
	 * serialized form.
	 */
	private String b_qq_dispaly;
	/**
	 * gs_7iprno and a_7iprno are separate fields, and nothing here copies one into the other.
	 */
	private String gs_7iprno;
	private String b_gerenweb;
	private String a_gerenqianming;// 个人签名
	private String b_xueli;
	private String c_shenfenzhenghao;
	/**
	 * Stored and returned as plain String like every other field, with no transformation in either
	 * accessor.
	 */
	private String c_mima;
	private String gradeMembership;
	/**
	 * Each b_ value has a matching _display field that is stored on its own. Setting one never
	 * changes the other, and no code here derives one from the other.
	 */
	private String b_danweimingcheng_display;
	private String gs_bank;
	private String gs_emal;
	private String c_zhenshiname;
	private String gs_lxrzjzzm;
	private String gs_zyye;
	private String a_7iprno;
	/**
	 * userid plays no special part inside the class: it is not used for equality, hashing or any
	 * lookup.
	 */
	private String userid;
	private String c_shenfenzheng_pic;
	private String a_email;
	private String gs_lxr;
	private String tel;
	private String gs_name;
	private String b_gerenweb_display;

	private String b_danweimingcheng;
	private String b_gonglishengri;

	private String b_aihao_display;
	private String gs_lxrzjzfm;
	private String b_zhiwu;
	private String b_nonglishengri_display;
	private String b_nonglishengri;

	private String gs_dz;
	private String b_weixin_display;
	private String b_xuexiao_display;
	/**
	 * remarkName is an ordinary settable field with no default; it stays null until setRemarkName
	 * is called.
	 */
	private String remarkName;//备注
	private String gs_bankno;

	private String b_zhiyezige_display;
	private String b_zhiwu_display;
	private String a_jineng;
	private String b_weixin;
	private String b_qq;

	private String a_suozaidi;
	private String b_aihao;
	private String b_xuexiao;
	private String b_weibo;

	private String c_shoujihao;
	private String b_weibo_display;
	private String a_xingzuo;
	/**
	 * xianlevel and gradeMembership are Strings, not numbers, so ordering or comparing levels is
	 * left to whoever reads them.
	 */
	private String xianlevel;
	private String a_yaming;
	private String b_zhiyezige;

	private String gs_tx;

	private String b_techang_display;
	private String b_xueli_display;
	private String a_xihaoyanse;
	/**
	 * dataFrom is a String, so the code "1" named in its accessor comment has to be compared as
	 * text, for example "1".equals(getDataFrom()).
	 */
	private String dataFrom;

	private String gs_bankname;
	private String gs_sqs;
	private String b_techang;
	private String gs_gddh;
	private String gs_jc;

	private String gs_lxrsj;
	private String a_touxiang;
	private String a_xingbie;
	/**
	 * gs_tpye is a String kept apart from the int info_tpye, and this class does nothing to keep
	 * the two consistent.
	 */
	private String gs_tpye;
	private String gs_tel;

	private String a_suozaidanweileixing;
	private String gs_pp_txt;
	private String a_shoujihao;
	private String gs_pp_pic;
	/**
	 * gs_yaming and a_yaming are independent fields, as are gs_tel, tel and the two shoujihao
	 * fields; each must be set through its own setter.
	 */
	private String gs_yaming;
	/**
	 * 获取：0本地(APP用户)通讯录    1原siprno  3秀信  4其他
	 */
	public int getInfo_tpye() {
		// An int field defaults to 0, so an instance built without setInfo_tpye reads as type 0,
		// the first code in the list.
		return info_tpye;
	}

	/**
	 * 设置：0本地(APP用户)通讯录    1原siprno  3秀信  4其他
	 */
	public void setInfo_tpye(int info_tpye) {
		// Accepts any int, including 2 and values above 4, which the listed codes skip; nothing
		// rejects them.
		this.info_tpye = info_tpye;
	}
	public String getUserid() {
		// Returns null until setUserid is called, as every String getter here does for its own
		// field.
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	/**
	 * The accessors are grouped by prefix as gs_, then c_, a_ and b_, while the fields above are
	 * declared in mixed order. Look a field up by name, not by position.
	 */
	public String getGs_tx() {
		return gs_tx;
	}
	public void setGs_tx(String gs_tx) {
		this.gs_tx = gs_tx;
	}
	public String getGs_name() {
		return gs_name;
	}
	public void setGs_name(String gs_name) {
		this.gs_name = gs_name;
	}
	public String getGs_jc() {
		return gs_jc;
	}
	public void setGs_jc(String gs_jc) {
		this.gs_jc = gs_jc;
	}
	public String getGs_zyye() {
		return gs_zyye;
	}
	public void setGs_zyye(String gs_zyye) {
		this.gs_zyye = gs_zyye;
	}
	public String getGs_pp_pic() {
		return gs_pp_pic;
	}
	public void setGs_pp_pic(String gs_pp_pic) {
		this.gs_pp_pic = gs_pp_pic;
	}
	public String getGs_pp_txt() {
		return gs_pp_txt;
	}
	public void setGs_pp_txt(String gs_pp_txt) {
		this.gs_pp_txt = gs_pp_txt;
	}
	public String getGs_tpye() {
		return gs_tpye;
	}
	public void setGs_tpye(String gs_tpye) {
		this.gs_tpye = gs_tpye;
	}
	public String getGs_tel() {
		return gs_tel;
	}
	public void setGs_tel(String gs_tel) {
		this.gs_tel = gs_tel;
	}
	public String getGs_dz() {
		return gs_dz;
	}
	public void setGs_dz(String gs_dz) {
		this.gs_dz = gs_dz;
	}
	public String getGs_bank() {
		return gs_bank;
	}
	public void setGs_bank(String gs_bank) {
		this.gs_bank = gs_bank;
	}
	public String getGs_bankname() {
		return gs_bankname;
	}
	public void setGs_bankname(String gs_bankname) {
		this.gs_bankname = gs_bankname;
	}
	public String getGs_bankno() {
		return gs_bankno;
	}
	public void setGs_bankno(String gs_bankno) {
		this.gs_bankno = gs_bankno;
	}
	public String getGs_sqs() {
		return gs_sqs;
	}
	public void setGs_sqs(String gs_sqs) {
		this.gs_sqs = gs_sqs;
	}
	public String getGs_lxr() {
		return gs_lxr;
	}
	public void setGs_lxr(String gs_lxr) {
		this.gs_lxr = gs_lxr;
	}
	public String getGs_lxrzjzzm() {
		return gs_lxrzjzzm;
	}
	public void setGs_lxrzjzzm(String gs_lxrzjzzm) {
		this.gs_lxrzjzzm = gs_lxrzjzzm;
	}
	public String getGs_lxrzjzfm() {
		return gs_lxrzjzfm;
	}
	public void setGs_lxrzjzfm(String gs_lxrzjzfm) {
		this.gs_lxrzjzfm = gs_lxrzjzfm;
	}
	public String getGs_gddh() {
		return gs_gddh;
	}
	public void setGs_gddh(String gs_gddh) {
		this.gs_gddh = gs_gddh;
	}
	public String getGs_lxrsj() {
		return gs_lxrsj;
	}
	public void setGs_lxrsj(String gs_lxrsj) {
		this.gs_lxrsj = gs_lxrsj;
	}
	public String getGs_emal() {
		return gs_emal;
	}
	public void setGs_emal(String gs_emal) {
		this.gs_emal = gs_emal;
	}

	/**
	 * The c_ group starts here; its accessors, like all the others, pass values through unchanged,
	 * including null and empty strings.
	 */
	public String getC_shoujihao() {
		return c_shoujihao;
	}
	public void setC_shoujihao(String c_shoujihao) {
		this.c_shoujihao = c_shoujihao;
	}
	public String getC_mima() {
		return c_mima;
	}
	public void setC_mima(String c_mima) {
		this.c_mima = c_mima;
	}
	public String getC_zhenshiname() {
		return c_zhenshiname;
	}
	public void setC_zhenshiname(String c_zhenshiname) {
		this.c_zhenshiname = c_zhenshiname;
	}
	public String getC_shenfenzhenghao() {
		return c_shenfenzhenghao;
	}
	public void setC_shenfenzhenghao(String c_shenfenzhenghao) {
		this.c_shenfenzhenghao = c_shenfenzhenghao;
	}
	public String getC_shenfenzheng_pic() {
		return c_shenfenzheng_pic;
	}
	public void setC_shenfenzheng_pic(String c_shenfenzheng_pic) {
		this.c_shenfenzheng_pic = c_shenfenzheng_pic;
	}

	/**
	 * The a_ group starts here; each field is independent, and setting one never affects the b_ or
	 * gs_ fields.
	 */
	public String getA_touxiang() {
		return a_touxiang;
	}
	public void setA_touxiang(String a_touxiang) {
		this.a_touxiang = a_touxiang;
	}
	public String getA_yaming() {
		return a_yaming;
	}
	public void setA_yaming(String a_yaming) {
		this.a_yaming = a_yaming;
	}
	public String getA_7iprno() {
		return a_7iprno;
	}
	public void setA_7iprno(String a_7iprno) {
		this.a_7iprno = a_7iprno;
	}
	public String getA_xingbie() {
		return a_xingbie;
	}
	public void setA_xingbie(String a_xingbie) {
		this.a_xingbie = a_xingbie;
	}
	public String getA_xingzuo() {
		return a_xingzuo;
	}
	public void setA_xingzuo(String a_xingzuo) {
		this.a_xingzuo = a_xingzuo;
	}
	public String getA_shoujihao() {
		return a_shoujihao;
	}
	public void setA_shoujihao(String a_shoujihao) {
		this.a_shoujihao = a_shoujihao;
	}
	public String getA_email() {
		return a_email;
	}
	public void setA_email(String a_email) {
		this.a_email = a_email;
	}
	public String getA_jineng() {
		return a_jineng;
	}
	public void setA_jineng(String a_jineng) {
		this.a_jineng = a_jineng;
	}
	public String getA_suozaidi() {
		return a_suozaidi;
	}
	public void setA_suozaidi(String a_suozaidi) {
		this.a_suozaidi = a_suozaidi;
	}
	public String getA_suozaidanweileixing() {
		return a_suozaidanweileixing;
	}
	public void setA_suozaidanweileixing(String a_suozaidanweileixing) {
		this.a_suozaidanweileixing = a_suozaidanweileixing;
	}
	public String getA_xihaoyanse() {
		return a_xihaoyanse;
	}
	public void setA_xihaoyanse(String a_xihaoyanse) {
		this.a_xihaoyanse = a_xihaoyanse;
	}
	public String getA_gerenqianming() {
		return a_gerenqianming;
	}
	public void setA_gerenqianming(String a_gerenqianming) {
		this.a_gerenqianming = a_gerenqianming;
	}
	/**
	 * The b_ accessors come in pairs, value first and then its _display companion. Keep both in
	 * sync by calling both setters.
	 */
	public String getB_xueli() {
		return b_xueli;
	}
	public void setB_xueli(String b_xueli) {
		this.b_xueli = b_xueli;
	}
	public String getB_xueli_display() {
		return b_xueli_display;
	}
	public void setB_xueli_display(String b_xueli_display) {
		this.b_xueli_display = b_xueli_display;
	}
	public String getB_xuexiao() {
		return b_xuexiao;
	}
	public void setB_xuexiao(String b_xuexiao) {
		this.b_xuexiao = b_xuexiao;
	}
	public String getB_xuexiao_display() {
		return b_xuexiao_display;
	}
	public void setB_xuexiao_display(String b_xuexiao_display) {
		this.b_xuexiao_display = b_xuexiao_display;
	}
	public String getB_danweimingcheng() {
		return b_danweimingcheng;
	}
	public void setB_danweimingcheng(String b_danweimingcheng) {
		this.b_danweimingcheng = b_danweimingcheng;
	}
	public String getB_danweimingcheng_display() {
		return b_danweimingcheng_display;
	}
	public void setB_danweimingcheng_display(String b_danweimingcheng_display) {
		this.b_danweimingcheng_display = b_danweimingcheng_display;
	}
	public String getB_zhiwu() {
		return b_zhiwu;
	}
	public void setB_zhiwu(String b_zhiwu) {
		this.b_zhiwu = b_zhiwu;
	}
	public String getB_zhiwu_display() {
		return b_zhiwu_display;
	}
	public void setB_zhiwu_display(String b_zhiwu_display) {
		this.b_zhiwu_display = b_zhiwu_display;
	}
	public String getB_zhiyezige() {
		return b_zhiyezige;
	}
	public void setB_zhiyezige(String b_zhiyezige) {
		this.b_zhiyezige = b_zhiyezige;
	}
	public String getB_zhiyezige_display() {
		return b_zhiyezige_display;
	}
	public void setB_zhiyezige_display(String b_zhiyezige_display) {
		this.b_zhiyezige_display = b_zhiyezige_display;
	}
	public String getB_gonglishengri() {
		return b_gonglishengri;
	}
	public void setB_gonglishengri(String b_gonglishengri) {
		this.b_gonglishengri = b_gonglishengri;
	}
	public String getB_gonglishengri_display() {
		return b_gonglishengri_display;
	}
	public void setB_gonglishengri_display(String b_gonglishengri_display) {
		this.b_gonglishengri_display = b_gonglishengri_display;
	}
	public String getB_nonglishengri() {
		return b_nonglishengri;
	}
	public void setB_nonglishengri(String b_nonglishengri) {
		this.b_nonglishengri = b_nonglishengri;
	}
	public String getB_nonglishengri_display() {
		return b_nonglishengri_display;
	}
	public void setB_nonglishengri_display(String b_nonglishengri_display) {
		this.b_nonglishengri_display = b_nonglishengri_display;
	}
	public String getB_techang() {
		return b_techang;
	}
	public void setB_techang(String b_techang) {
		this.b_techang = b_techang;
	}
	public String getB_techang_display() {
		return b_techang_display;
	}
	public void setB_techang_display(String b_techang_display) {
		this.b_techang_display = b_techang_display;
	}
	public String getB_aihao() {
		return b_aihao;
	}
	public void setB_aihao(String b_aihao) {
		this.b_aihao = b_aihao;
	}
	public String getB_aihao_display() {
		return b_aihao_display;
	}
	public void setB_aihao_display(String b_aihao_display) {
		this.b_aihao_display = b_aihao_display;
	}
	public String getB_qq() {
		return b_qq;
	}
	public void setB_qq(String b_qq) {
		this.b_qq = b_qq;
	}
	/**
	 * The accessor names repeat the field's spelling, so bean-style tools see the property as
	 * b_qq_dispaly.
	 */
	public String getB_qq_dispaly() {
		return b_qq_dispaly;
	}
	public void setB_qq_dispaly(String b_qq_dispaly) {
		this.b_qq_dispaly = b_qq_dispaly;
	}
	public String getB_weixin() {
		return b_weixin;
	}
	public void setB_weixin(String b_weixin) {
		this.b_weixin = b_weixin;
	}
	public String getB_weixin_display() {
		return b_weixin_display;
	}
	public void setB_weixin_display(String b_weixin_display) {
		this.b_weixin_display = b_weixin_display;
	}
	public String getB_weibo() {
		return b_weibo;
	}
	public void setB_weibo(String b_weibo) {
		this.b_weibo = b_weibo;
	}
	public String getB_weibo_display() {
		return b_weibo_display;
	}
	public void setB_weibo_display(String b_weibo_display) {
		this.b_weibo_display = b_weibo_display;
	}
	public String getB_gerenweb() {
		return b_gerenweb;
	}
	public void setB_gerenweb(String b_gerenweb) {
		this.b_gerenweb = b_gerenweb;
	}

	public String getB_gerenweb_display() {
		return b_gerenweb_display;
	}
	public void setB_gerenweb_display(String b_gerenweb_display) {
		this.b_gerenweb_display = b_gerenweb_display;
	}
	/**
	 * gradeMembership is returned as stored, with no default level applied when it is null.
	 */
	public String getGradeMembership() {
		return gradeMembership;
	}
	public void setGradeMembership(String gradeMembership) {
		this.gradeMembership = gradeMembership;
	}
	public String getXianlevel() {
		return xianlevel;
	}
	public void setXianlevel(String xianlevel) {
		this.xianlevel = xianlevel;
	}
	/**
	 * 	1 原数据
	 */
	public String getDataFrom() {
		// Returns whatever string was set, so "1", " 1" and null are all distinct to a caller.
		return dataFrom;
	}
	/**
	 * 	1 原数据
	 */
	public void setDataFrom(String dataFrom) {
		this.dataFrom = dataFrom;
	}
	/**
	 * Returns null until set.
	 */
	public String getGs_yaming() {
		return gs_yaming;
	}
	public void setGs_yaming(String gs_yaming) {
		this.gs_yaming = gs_yaming;
	}
	/**
	 * This getter reads only gs_7iprno, never a_7iprno.
	 */
	public String getGs_7iprno() {
		return gs_7iprno;
	}
	public void setGs_7iprno(String gs_7iprno) {
		this.gs_7iprno = gs_7iprno;
	}
	public String getRemarkName() {
		// Returns null until set, and nothing here falls back to a name field when it is unset.
		return remarkName;
	}
	public void setRemarkName(String remarkName) {
		this.remarkName = remarkName;
	}
}
