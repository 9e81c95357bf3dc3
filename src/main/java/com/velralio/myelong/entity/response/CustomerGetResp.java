/*
 * Response listing customers and gray-card customers as CustomerV2 entries, with a total count and
 * the ErrorCode, ErrorMessage and IsError fields.
 */
package com.velralio.myelong.entity.response;

import java.io.Serializable;
import java.util.List;

public class CustomerGetResp implements Serializable{

	private static final long serialVersionUID = 1L;
	
	/**返回码**/
	public String ErrorCode;
	
	/**错误信息**/
	public String ErrorMessage;
	
	/**是否有错误**/
	public boolean IsError;
	
	/**客户列表**/
	public List<CustomerV2> customers;
	
	/**灰卡客户列表**/
	public List<CustomerV2> grayCustomers;
	
	/**总数 **/
	public int totalCount;

}
