package com.drarerio.android.core.nfc;

/**
 * Thrown by DrarerioNfcTag when a URL gives no redirect target.
 */
public class NfcException extends Exception
{
  private static final long serialVersionUID = 2902265003848154263L;

  public NfcException()
  {
    super();
  }

  public NfcException(String msg)
  {
    super(msg);
  }
}
