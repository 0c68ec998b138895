/*
 * Loads the ExtProposal native library when the class initializes and adds a native proposal
 * query.
 */
package ixtatia;

import util.DebugOut;

public class JNI_GetProposal extends JNI_Feed implements IF_IxtaTia_GetProposal
{
    static{ 
        DebugOut.showVerboseJni("loading ExtProposal...");
        System.loadLibrary("ExtProposal"); 
    }
    
    public native int getProposal();
}
