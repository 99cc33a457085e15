/*
 * DataDisposalFactory hands out this contract, with one implementation for each of the RH, RHX, IV
 * and DV condition kinds.
 */
package com.milafen.crms.publicdata.calc;

import com.milafen.crms.publicdata.condition.ICondition;
import com.milafen.crms.publicdata.exception.FetchConditionMistakenException;
import com.milafen.crms.publicdata.exception.ReportUnCreateException;
import com.milafen.crms.publicdata.exception.UnFollowStrictFetchEndStatusDataException;

/**
 * Reads the value one condition names.
 */
public interface IDataDisposalable {
	/**
	 * Implementations cast the condition to their own kind, so pass only the kind the factory
	 * chose them for.
	 */
	public double getValue(ICondition c) throws ReportUnCreateException,
			UnFollowStrictFetchEndStatusDataException, FetchConditionMistakenException;
}
