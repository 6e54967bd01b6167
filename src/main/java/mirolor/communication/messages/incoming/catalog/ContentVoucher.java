/*
 * Plain holder for a voucher's code, type and type-specific data.
 */
package mirolor.communication.messages.incoming.catalog;

public final class ContentVoucher {
	public String code;
	
	public String type;
	
	public String data;
}
