/*
 * Carries public fields for one push entry, including titles, news text, pictures, times, a read
 * count and a push flag, with no behavior.
 */
package com.bs.cloud.model;

public class RPush extends BaseVo {
	public int id;
	public String title;
	public String source;
	public String createDt;
	public String pushTime;
	public String newsTitle;
	public String newsdesc;
	public String newsPic;
	public String assistantId;
	public int readCount;
	public int isPushed;
	public String peopleClassifyNames;
	public String listpic;

}
