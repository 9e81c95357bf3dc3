package com.velralio.myelong.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Bonus response. Both record lists stay null until set. Accessor names give bean properties
 * errorCode, errorMessage, isError and hasPrivilege, not the field spellings.
 */
public class HongbaoEntity implements Serializable{

	private static final long serialVersionUID = 1L;
	private String ErrorCode;
	private String ErrorMessage;
	private boolean IsError;
	private boolean hasPrivilege;
	private List<UnactiveBonusRecord> unactiveBonusRecords;
	private List<ActiveBonusRecord> activeBonusRecords;
	/**
	 * @return the isError
	 */
	public boolean getIsError() {
		return IsError;
	}
	/**
	 * @param isError the isError to set
	 */
	public void setIsError(boolean isError) {
		this.IsError = isError;
	}
	/**
	 * @return the errorCode
	 */
	public String getErrorCode() {
		return ErrorCode;
	}
	/**
	 * @param errorCode the errorCode to set
	 */
	public void setErrorCode(String errorCode) {
		this.ErrorCode = errorCode;
	}
	/**
	 * @return the errorMessage
	 */
	public String getErrorMessage() {
		return ErrorMessage;
	}
	/**
	 * @param errorMessage the errorMessage to set
	 */
	public void setErrorMessage(String errorMessage) {
		this.ErrorMessage = errorMessage;
	}
	/**
	 * @return the hasPrivilege
	 */
	public boolean getHasPrivilege() {
		return hasPrivilege;
	}
	/**
	 * @param hasPrivilege the hasPrivilege to set
	 */
	public void setHasPrivilege(boolean hasPrivilege) {
		this.hasPrivilege = hasPrivilege;
	}
	/**
	 * @return the unactiveBonusRecords
	 */
	public List<UnactiveBonusRecord> getUnactiveBonusRecords() {
		return unactiveBonusRecords;
	}
	/**
	 * @param unactiveBonusRecords the unactiveBonusRecords to set
	 */
	public void setUnactiveBonusRecords(
			List<UnactiveBonusRecord> unactiveBonusRecords) {
		this.unactiveBonusRecords = unactiveBonusRecords;
	}
	/**
	 * @return the activeBonusRecords
	 */
	public List<ActiveBonusRecord> getActiveBonusRecords() {
		return activeBonusRecords;
	}
	/**
	 * @param activeBonusRecords the activeBonusRecords to set
	 */
	public void setActiveBonusRecords(List<ActiveBonusRecord> activeBonusRecords) {
		this.activeBonusRecords = activeBonusRecords;
	}
	
	
}
