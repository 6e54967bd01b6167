package mirolor.game.catalog;

import mirolor.ServerInstance;
import mirolor.communication.messages.incoming.catalog.ContentVoucher;
import mirolor.storage.DatabaseResult;
import mirolor.storage.SQLHelper;

import java.util.UUID;

/**
 * Manager class to aid in catalog voucher retrieval and generation.
 */
public class VoucherManager
{
	/**
	 * Attempt to get voucher values from the database.
	 * @param code The voucher code to look up
	 * @return Returns voucher as a ContentVoucher. Null if not found.
	 */
	public ContentVoucher getVoucher(String code)
	{
		DatabaseResult result = ServerInstance.get().getDb().query("SELECT code,type,data FROM vouchers WHERE code='" + SQLHelper.escape(code) + "'");
		ContentVoucher voucher = null;

		// Only the first matching row is read.
		if (result.row())
		{
			voucher = new ContentVoucher();
			voucher.code = result.getString("code");
			voucher.type = result.getString("type");
			voucher.data = result.getString("data");
		}

		// Released whether or not a voucher was found.
		result.release();

		return voucher;
	}

	/**
	 * Create an entry in the vouchers table
	 * @param code The voucher code to create
	 * @param type The type of Voucher. I.e. 'PIXELS' or 'CREDITS'
	 * @param data The data of this voucher. I.e. the amount.
	 */
	public void createVoucher(String code, String type, String data)
	{
		ServerInstance.get().getDb().execute("INSERT INTO vouchers(code,type,data) VALUES ('" + SQLHelper.escape(code) + "','" + SQLHelper.escape(type) + "','" + SQLHelper.escape(data) + "')");
	}

	/**
	 * Delete the record for a voucher
	 * @param code The voucher code to destroy
	 */
	public void deleteVoucher(String code)
	{
		ServerInstance.get().getDb().execute("DELETE FROM vouchers WHERE code='" + SQLHelper.escape(code) + "'");
	}

	/**
	 * Generates a random voucher code
	 * @return The voucher code
	 */
	public String generateRandomCode()
	{
		String code = UUID.randomUUID().toString();
		// Joins the first two UUID groups (8 and 4 hex characters) and keeps the first 10.
		// Example: "3f2a9c1d-7b4e-..." gives "3f2a9c1d7b". Codes are therefore always 10 lowercase
		// hex characters.
		return ((code.split("-")[0]) + code.split("-")[1]).substring(0,10);
	}

	//
	//
	// Instantiation
	//
	//
	private static final VoucherManager instance = new VoucherManager();

	public static final VoucherManager getInstance()
	{
		return instance;
	}
}
