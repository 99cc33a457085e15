/*
 * Picks the shared query singleton that matches the condition's runtime type and creates it on
 * first use with the given connections. RHIndexConditionX is tested before RHIndexCondition, so a
 * condition that is both gets RHQueryX. A PointCondition or any other type yields null, which
 * callers must handle.
 */
package com.milafen.crms.publicdata.calc.query;

import com.milafen.crms.publicdata.condition.DVCondition;
import com.milafen.crms.publicdata.condition.ICondition;
import com.milafen.crms.publicdata.condition.IVIndexCondition;
import com.milafen.crms.publicdata.condition.PointCondition;
import com.milafen.crms.publicdata.condition.RHIndexCondition;
import com.milafen.crms.publicdata.condition.RHIndexConditionX;
import com.milafen.crms.publicdata.dbutils.DBConnections;

public class QueryFactory {

	
	public static IQuery getInstance(ICondition c,DBConnections db){
		if(c instanceof RHIndexConditionX){
			return RHQueryX.getInstance(db);
		}else if(c instanceof RHIndexCondition){
			return RHQuery.getInstance(db);
		}else if(c instanceof IVIndexCondition){
			return IVQuery.getInstance(db);
		}else if(c instanceof DVCondition){
			return DVQuery.getInstance(db);
		}else if(c instanceof PointCondition){
			return null;
		}
		
		return null;
	}
}
