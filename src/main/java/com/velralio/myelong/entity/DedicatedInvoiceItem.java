/*
 * Keeps a taxpayer's special-invoice details both as a fastjson-mapped object and in the private
 * SharedPreferences file "HOTELORDER_INVOICE". saveDedicatedInvoiceItem and
 * loadDedicatedInvoiceItem move all five values at once. Each single-field save/load pair touches
 * just one key in the same file, so the two styles share stored values and can be mixed freely.
 * Every write goes through an Editor followed by commit, and every read falls back to an empty
 * string when a key is absent.
 */
package com.velralio.myelong.entity;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * The public fields serve both as the JSON shape, through the JSONField names, and as the
 * in-memory form passed to and returned by the static save and load helpers.
 */
public class DedicatedInvoiceItem implements Serializable {

	private static final long serialVersionUID = 1L;
	
	// 纳税人识别号
	@JSONField(name="taxPayerNum")
	public String taxPayerNum;
	// 注册地址
	@JSONField(name="sHotelAddress")
	public String sHotelAddress;
	// 注册电话
	@JSONField(name="registerPhoneNum")
	public String registerPhoneNum;
	// 开户银行
	@JSONField(name="taxRegisterBank")
	public String taxRegisterBank;
	// 银行账户
	@JSONField(name="registerBankNum")
	public String registerBankNum;
	
	/**
	 * 保存专票信息
	 * 
	 * @param context
	 * @param dedicatedInvoiceItem
	 */
	public static void saveDedicatedInvoiceItem(Context context, DedicatedInvoiceItem dedicatedInvoiceItem) {
		// A null context or item makes the call a no-op: nothing is written and any earlier stored
		// values remain.
		if (context == null || dedicatedInvoiceItem == null) {
			return;
		}
		// The file name and MODE_PRIVATE must match every other method here; a different name
		// would write to a separate file that the loaders never read.
		final SharedPreferences dedicatedInvoiceInfo = context.getSharedPreferences(
				"HOTELORDER_INVOICE", context.MODE_PRIVATE);

		final SharedPreferences.Editor editor = dedicatedInvoiceInfo.edit();
		
		// sHotelAddress goes under the registered-address key, the same key
		// loadInvoiceRegisteredAddress reads. Passing a null value to putString removes that key,
		// so a later load returns "" for it.
		editor.putString("INVOICE_IDENTIFICATION_NUMBER", dedicatedInvoiceItem.taxPayerNum);
		editor.putString("INVOICE_REGISTERED_ADDRESS", dedicatedInvoiceItem.sHotelAddress);
		editor.putString("INVOICE_REGISTERED_PHONE", dedicatedInvoiceItem.registerPhoneNum);
		editor.putString("INVOICE_BANK_NAME", dedicatedInvoiceItem.taxRegisterBank);
		editor.putString("INVOICE_BANK_ACCOUNT", dedicatedInvoiceItem.registerBankNum);
		// commit writes synchronously and blocks the calling thread until the write finishes.
		editor.commit();
		
	}
	
	/**
	 * 读取专票信息
	 * 
	 * @param context
	 */
	public static DedicatedInvoiceItem loadDedicatedInvoiceItem(Context context) {
		// The item is created before the context check, so a null context yields an object whose
		// five fields are all null, not a null result.
		DedicatedInvoiceItem dedicatedInvoiceItem = new DedicatedInvoiceItem();
		if (context != null) {
			final SharedPreferences dedicatedInvoiceInfo = context.getSharedPreferences(
					"HOTELORDER_INVOICE", context.MODE_PRIVATE);
			// Absent keys come back as "". For example, saving an item whose registerBankNum is
			// null and then loading it gives registerBankNum equal to "", not null.
			dedicatedInvoiceItem.registerBankNum = dedicatedInvoiceInfo.getString("INVOICE_BANK_ACCOUNT", "");
			dedicatedInvoiceItem.registerPhoneNum = dedicatedInvoiceInfo.getString("INVOICE_REGISTERED_PHONE", "");
			dedicatedInvoiceItem.sHotelAddress = dedicatedInvoiceInfo.getString("INVOICE_REGISTERED_ADDRESS", "");
			dedicatedInvoiceItem.taxPayerNum = dedicatedInvoiceInfo.getString("INVOICE_IDENTIFICATION_NUMBER", "");
			dedicatedInvoiceItem.taxRegisterBank = dedicatedInvoiceInfo.getString("INVOICE_BANK_NAME", "");
		}
		return dedicatedInvoiceItem;
	}
	
	/**
	 * 保存纳税人识别号
	 * 
	 * @param context
	 * @param InvoiceIDNumber
	 */
	public static void saveInvoiceIDNumber(Context context, String InvoiceIDNumber) {
		// There is no null guard here, so context must be non-null. Only the identification-number
		// key changes; the other four stored values stay as they were.
		final SharedPreferences dedicatedInvoiceInfo = context.getSharedPreferences(
				"HOTELORDER_INVOICE", context.MODE_PRIVATE);

		final SharedPreferences.Editor editor = dedicatedInvoiceInfo.edit();
		
		editor.putString("INVOICE_IDENTIFICATION_NUMBER", InvoiceIDNumber);
		editor.commit();
	}
	
	/**
	 * 读取纳税人识别号
	 * 
	 * @param context
	 */
	public static String  loadInvoiceIDNumber(Context context) {
		// Reads the same key that the bulk loader fills into taxPayerNum and returns "" if nothing
		// was saved. Context must be non-null.
		final SharedPreferences dedicatedInvoiceInfo = context.getSharedPreferences(
				"HOTELORDER_INVOICE", context.MODE_PRIVATE);
		return dedicatedInvoiceInfo.getString("INVOICE_IDENTIFICATION_NUMBER", "");
	}
	
	
	/**
	 * 保存注册地址
	 * 
	 * @param context
	 * @param RegisteredAddress
	 */
	public static void saveInvoiceRegisteredAddress(Context context, String RegisteredAddress) {
		// Writes only the registered-address key, which the bulk save fills from sHotelAddress.
		// Context must be non-null.
		final SharedPreferences dedicatedInvoiceInfo = context.getSharedPreferences(
				"HOTELORDER_INVOICE", context.MODE_PRIVATE);

		final SharedPreferences.Editor editor = dedicatedInvoiceInfo.edit();
		
		editor.putString("INVOICE_REGISTERED_ADDRESS", RegisteredAddress);
		editor.commit();
	}
	
	/**
	 * 读取注册地址
	 * 
	 * @param context
	 */
	public static String loadInvoiceRegisteredAddress(Context context) {
		final SharedPreferences dedicatedInvoiceInfo = context.getSharedPreferences(
				"HOTELORDER_INVOICE", context.MODE_PRIVATE);
		return dedicatedInvoiceInfo.getString("INVOICE_REGISTERED_ADDRESS", "");
	}
	
	/**
	 * 保存注册电话
	 * 
	 * @param context
	 * @param RegisteredPhone
	 */
	public static void saveInvoiceRegisteredPhone(Context context, String RegisteredPhone) {
		// Writes only the registered-phone key, leaving the other stored values unchanged. Context
		// must be non-null.
		final SharedPreferences dedicatedInvoiceInfo = context.getSharedPreferences(
				"HOTELORDER_INVOICE", context.MODE_PRIVATE);

		final SharedPreferences.Editor editor = dedicatedInvoiceInfo.edit();
		
		editor.putString("INVOICE_REGISTERED_PHONE", RegisteredPhone);
		editor.commit();
	}
	
	/**
	 * 读取注册电话
	 * 
	 * @param context
	 */
	public static String loadInvoiceRegisteredPhone(Context context) {
		final SharedPreferences dedicatedInvoiceInfo = context.getSharedPreferences(
				"HOTELORDER_INVOICE", context.MODE_PRIVATE);
		return dedicatedInvoiceInfo.getString("INVOICE_REGISTERED_PHONE", "");
	}
	
	/**
	 * 保存银行名称
	 * 
	 * @param context
	 * @param BankName
	 */
	public static void saveInvoiceBankName(Context context, String BankName) {
		// Writes only the bank-name key, which the bulk save fills from taxRegisterBank. Context
		// must be non-null.
		final SharedPreferences dedicatedInvoiceInfo = context.getSharedPreferences(
				"HOTELORDER_INVOICE", context.MODE_PRIVATE);

		final SharedPreferences.Editor editor = dedicatedInvoiceInfo.edit();
		
		editor.putString("INVOICE_BANK_NAME", BankName);
		editor.commit();
	}
	
	/**
	 * 读取银行名称
	 * 
	 * @param context
	 */
	public static String  loadInvoiceBankName(Context context) {
		final SharedPreferences dedicatedInvoiceInfo = context.getSharedPreferences(
				"HOTELORDER_INVOICE", context.MODE_PRIVATE);
		return dedicatedInvoiceInfo.getString("INVOICE_BANK_NAME", "");
	}
	
	/**
	 * 保存银行账户
	 * 
	 * @param context
	 * @param BankAccount
	 */
	public static void saveInvoiceBankAccount(Context context, String BankAccount) {
		// Writes only the bank-account key, which the bulk save fills from registerBankNum.
		// Context must be non-null.
		final SharedPreferences dedicatedInvoiceInfo = context.getSharedPreferences(
				"HOTELORDER_INVOICE", context.MODE_PRIVATE);

		final SharedPreferences.Editor editor = dedicatedInvoiceInfo.edit();
		
		editor.putString("INVOICE_BANK_ACCOUNT", BankAccount);
		editor.commit();
	}
	
	/**
	 * 读取银行账户
	 * 
	 * @param context
	 */
	public static String  loadInvoiceBankAccount(Context context) {
		final SharedPreferences dedicatedInvoiceInfo = context.getSharedPreferences(
				"HOTELORDER_INVOICE", context.MODE_PRIVATE);
		return dedicatedInvoiceInfo.getString("INVOICE_BANK_ACCOUNT", "");
	}
}
