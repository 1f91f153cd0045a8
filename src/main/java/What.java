/**
 * Prints two fixed identification lines to standard output when run, then returns; the arguments
 * are ignored.
 */
public class What {

    public static void main (String [] args)
    {
    	System.out.println("@(#)/repo/usrbld01/workspace/client_delivery/repo/crbs/build/lm/emas/fmMgrLmU fmmgr jvm \n"+"@(#)CXC1322458/27 R523A75 2022-04-21 04:06:00 0a3fdbc8-c792fb2e-bc08\n");    	
	return;
    }

}
