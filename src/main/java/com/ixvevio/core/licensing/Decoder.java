/*
 * Decodes a signed license string into a license type, an effective end date, whole days left, a
 * version number and key/value user data, all held in final fields set once during construction.
 * The public constructor may first unwrap a LicenseContract envelope, then passes a 48-character
 * hex nonce and the hex ciphertext to LibsodiumNativeWrapper.decryptPayload. The decrypted text is
 * split at its first "]" into pipe-separated header fields and semicolon-separated user data, and
 * the license is classified from both. The package-private no-argument constructor gives a NotSet
 * instance with no user data.
 */
package com.ixvevio.core.licensing;

import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.regex.Pattern;

public final class Decoder
{
    public enum LicenseType
    {
        /**
         * Licence type has not been set
         */
        NotSet(0x1),

        /**
         * The license is a trial license
         */
        Trial(0x2),

        /**
         * The license is a full license
         */
        Full(0x20),

        /**
         * The trial period has expired
         */
        TrialExpired(0x40),

        /**
         * The subscription has expired.
         */
        SubscriptionExpired(0x80),

        /**
         * The license was not valid
         */
        InvalidLicence(0xFF);

        private final int value;

        LicenseType(int value)
        {
            this.value = value;
        }
    }

    private final int version;
    private final Hashtable userData;
    private final LicenseType licenseType;
    private final Date issueDate;
    private final int daysLeft;

	private final LicenseContract license;

	/**
	 * Integer division truncates toward zero. A gap of 1.5 days gives 1, and a gap of -1.5 days
	 * gives -1.
	 */
	static private int daysBetween(Long later, Long earlier)
	{
		return (int)((later - earlier) / DateUtils.DAY_IN_MILLIS);
	}

    /**
     * Gives the whole days from now until the given date, negative once it has passed. A date 3
     * days and 5 hours ahead gives 3.
     */
    static private int daysUntil(Date issuedDate)
    {
        Calendar calendar = Calendar.getInstance();

        Date now = calendar.getTime();
        Long current_timestamp = now.getTime();

        return daysBetween(issuedDate.getTime(), current_timestamp);
    }

	/**
	 * Keeps the decoded license only when the envelope agrees with it on customer and order id
	 * (ignoring case), version and trial flag. Any mismatch yields LicenseContract.INVALID.
	 */
	private LicenseContract mergeLicense(LicenseContract contract, LicenseContract distributedLicense)
	{
		if (contract == null) return distributedLicense; // no contract wrapper around the license

		return distributedLicense.customer.equalsIgnoreCase(contract.customer)
				&& distributedLicense.orderId.equalsIgnoreCase(contract.orderId)
				&& distributedLicense.version == contract.version
				&& distributedLicense.trial == contract.trial ? distributedLicense
				: LicenseContract.INVALID;
	}

    /**
     * Turns "A=1;B=x=y" into {A:"1", B:"x=y"}, because only the first "=" separates key from
     * value. A later duplicate key overwrites an earlier one. A pair without "=" (including an
     * empty payload) makes substring throw, and the constructor turns that into a decode failure.
     */
    private Hashtable parseUserData(String userDataPayload)
    {
        Hashtable retval = new Hashtable();

        String[] pairs = userDataPayload.split(Pattern.quote(";"));

        for(String pair : pairs)
        {
            retval.put(pair.substring(0, pair.indexOf("=")), pair.substring(pair.indexOf("=") + 1));
		}

        return retval;
    }

    final boolean isTrial()
    {
        return licenseType == LicenseType.Trial;
    }

    /**
     * True only for Trial and Full. Every expired, invalid or unset state counts as inactive.
     */
    final boolean isActive()
    {
        return licenseType == LicenseType.Trial || licenseType == LicenseType.Full;
    }

    final int getDaysLeft()
    {
        return daysLeft;
    }

    /**
     * Returns "" when no user data was decoded. Returns null when the data exists but lacks the
     * key.
     */
    public String getUserData(String key)
    {
        if (userData == null)
        {
            return "";
        }

        return (String)userData.get(key);
    }
    final LicenseType getLicenseType()
    {
        return licenseType;
    }

	public Decoder(String signedLicense) throws Exception
	{
		// default values
		Date parsedDate = new Date(0);
		// Results go into locals first and are copied to the final fields only in the finally
		// block, so each field is assigned exactly once on every path.
		LicenseType type = LicenseType.NotSet;
		Hashtable parsedUserData = null;
		int dl = 0;
		int ver = 0;
		LicenseContract decodedContract = LicenseContract.NOT_SET;

		try
		{
			LicenseContract remoteLicense = null;
			// The envelope is detected without regard to case. Its inner license replaces
			// signedLicense, so decryption, the rejection check and the new contract all use the
			// inner string.
			if (signedLicense.toUpperCase(Locale.ENGLISH).contains(
					"<LICENSECONTRACT>"))
			{
				remoteLicense = LicenseContract
						.parse(signedLicense);
				signedLicense = remoteLicense.license;
			}

			String key = "LICENSE_KEY_PLACEHOLDER";
			String signer = "LICENSE_SIGNER_PLACEHOLDER";

			// The first 48 hex characters are the 24-byte nonce that decryptPayload requires. A
			// shorter string makes substring throw.
			String nonceHex = signedLicense.substring(0, 48);
			String payload = signedLicense.substring(48);

            byte[] encryptedMessage = LibsodiumNativeWrapper.decryptPayload(key, signer, nonceHex, payload);

            String decodedPayload = new String(encryptedMessage, "UTF-8");

			// Text before the first "]" is the header and text after it is user data. Without a
			// "]", indexOf returns -1 and substring throws.
			String parts = decodedPayload.substring(0, decodedPayload
					.indexOf("]"));
			String userData = decodedPayload.substring(decodedPayload
					.indexOf("]") + 1);

			// Header field 0 is a dd-MMM-yyyy date, field 1 is the version, and field 3 is the
			// trial flag (any nonzero value means trial). Field 2 is not read.
			String[] parsedParts = parts.split(Pattern.quote("|"));

            parsedUserData = parseUserData(userData);

			parsedDate = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH)
					.parse(parsedParts[0]);
			ver = Integer.parseInt(parsedParts[1]);

			Date current_date = new Date();

			Date subscriptionTo = new SimpleDateFormat("dd-MMM-yyyy",
					Locale.ENGLISH).parse((String) parsedUserData.get("SubscriptionValidTo"));

			boolean isTrial = Short.parseShort(parsedParts[3]) != 0;

			// The earlier of the header date and SubscriptionValidTo becomes the effective end
			// date that drives daysLeft and the trial check. With the header 10 days ahead and the
			// subscription 4 days ahead, dl is 4 and parsedDate becomes the subscription date.
			if (subscriptionTo.before(parsedDate))
			{
				dl = daysUntil(subscriptionTo);
				parsedDate = subscriptionTo;
			}
			else
			{
				dl = daysUntil(parsedDate);
			}

			// explicitly rejected license
			if (((String) parsedUserData.get("Customer")).equals("DevTeam")
					&& signedLicense
					.startsWith("0f232415280bc19828c6294d90635ebef4fda87f67b7a13ba49e6067458f4270a3ecb4bf8"))
			{
				type = LicenseType.InvalidLicence;
			}
			else if (!((String) parsedUserData.get("ProductCode")).contains("ANDROID"))
				type = LicenseType.InvalidLicence;
			else if (isTrial)
			{
                // A trial expires once the current time passes the effective end date, not the
                // header date alone.
                if (current_date.after(parsedDate))
                {
                    type = LicenseType.TrialExpired;
                }
                else
                {
                    type = LicenseType.Trial;
                }
            }
            else
            {
                // Full licenses are judged against this fixed instant rather than the current
                // time. A subscription ending strictly before it is SubscriptionExpired, and one
                // ending at or after it stays Full.
                Date cutoffDate = new Date(1562832785335L);

                if (cutoffDate.after(subscriptionTo))
                {
                    // Subscription ended before the cutoff date
                    type = LicenseType.SubscriptionExpired;
                }
                else
                {
                    type = LicenseType.Full;
                }
            }

			// When an envelope was present, its customer, order id, version and trial flag must
			// match the decrypted values, or the stored contract becomes INVALID even though type
			// is kept.
			decodedContract = mergeLicense(
					remoteLicense,
					new LicenseContract(type,
                            (String) parsedUserData.get("Customer"),
                            (String) parsedUserData.get("OrderId"), ver,
							parsedDate.getTime(), isTrial, (String) parsedUserData.get("ProductCode"),
							signedLicense));

		}
		catch (Exception ex)
		{
			// reset to an invalid state on failure
			type = LicenseType.InvalidLicence;
			// These reset values reach the fields through finally, but the constructor still ends
			// by throwing, so callers never receive an instance from a failed decode.
			parsedDate = new Date(0);
			dl = 0;
			ver = 0;
			decodedContract = LicenseContract.INVALID;
			parsedUserData = null;

			throw new Exception(
					"Error occurred deserializing the license");
		}
		finally
		{
			version = ver;
			licenseType = type;
			issueDate = parsedDate;
			userData = parsedUserData;
			daysLeft = dl;
			license = decodedContract;
		}
	}

	/**
	 * Builds an unset license: type NotSet, epoch date, zero days and version, NOT_SET contract,
	 * and null user data, so getUserData returns "".
	 */
	Decoder()
	{
		// default values
		Date parsedDate = new Date(0);
		LicenseType type = LicenseType.NotSet;
		Hashtable parsedUserData = null;
		int dl = 0;
		int ver = 0;
		LicenseContract decodedContract = LicenseContract.NOT_SET;

        version = ver;
        licenseType = type;
        issueDate = parsedDate;
        userData = parsedUserData;
        daysLeft = dl;
        license = decodedContract;
	}
}
