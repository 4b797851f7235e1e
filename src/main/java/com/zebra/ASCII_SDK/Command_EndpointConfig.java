/*
 * Holds one endpoint configuration command as typed fields and converts it to and from its text
 * form. FromString takes the text before the first comma, splits it into dot-separated parts and
 * copies each parameter it finds into a field. The setters fill the same fields from code.
 * ToString writes the command name and then each supplied parameter in one fixed order. A presence
 * map is shared by all three paths; flags start false in the constructor and are only ever set to
 * true afterwards, so a parameter once marked present is considered by every later ToString.
 */
package com.zebra.ASCII_SDK;

import com.zebra.rfid.api3.ENUM_EP_OPERATION;
import com.zebra.rfid.api3.ENUM_EP_PROTOCOL_TYPE;
import com.zebra.rfid.api3.ENUM_EP_QOS;
import com.zebra.rfid.api3.ENUM_EP_TYPE;
import com.zebra.rfid.api3.ENUM_HOST_VERIFY;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import unnamed.ErrorLogger;

/**
 * Each parameter is either a value parameter, written as a dot-prefixed token followed by its
 * text, number or enum value, or a switch, a boolean written as a bare dot-prefixed token only
 * when true; the en and ds switches of each pair are separate fields and flags and are handled
 * independently in every method.
 */
public class Command_EndpointConfig extends Command
{
	public static final String commandName = "endpointconfig";				/*!< Command prefix to form command string*/
	/**
	 * Maps each parameter name to whether it has been supplied. ToString unboxes get(name), so
	 * every name it reads must be seeded in the constructor; a name absent from the map makes get
	 * return null, and comparing that with true throws NullPointerException.
	 */
	private Map<String, Boolean> _paramPresentDict = new HashMap<String, Boolean>(); /*!< param present dictionary*/	
	/**
	 * Read from text with ENUM_EP_OPERATION.getEnum and written back with getEnumValue; type,
	 * protocol, hostvfy and the four QoS fields follow the same pattern with their own enum types.
	 */
	private ENUM_EP_OPERATION operation;
	private String epname;
	private ENUM_EP_TYPE type;
	private ENUM_EP_PROTOCOL_TYPE protocol;
	/**
	 * Unlike the other text parameters, this is filled from a space-separated token rather than
	 * from the dot-split parts, because the dot split would cut the value at its first dot.
	 */
	private String url;
	/**
	 * The int fields port, keepalive, rcdelaymin, rcdelaymax and hbinterval default to 0 and carry
	 * no range check anywhere in this class; 0 is written out whenever the matching flag is set.
	 */
	private int port;
	private int keepalive;
	private String clientid;
	private String tenantid;
	/**
	 * FromString sets switch fields like this one true when the bare node is present and resets
	 * them to false when it is absent; ToString needs both the flag and the field to be true
	 * before it writes the token.
	 */
	private boolean encleanss;
	private boolean dscleanss;
	private int rcdelaymin;
	private int rcdelaymax;
	private ENUM_HOST_VERIFY hostvfy;
	private String username;
	private String password;
	private ENUM_EP_QOS qossub;
	/**
	 * The retain switches come in en/ds pairs for the subscription, both publications and the
	 * last-will entry, each pair sitting next to the QoS field and name of the same entry.
	 */
	private boolean enretsub;
	private boolean dsretsub;
	private String subname;
	private ENUM_EP_QOS qospub1;
	private boolean enretpub1;
	private boolean dsretpub1;
	private String pub1name;
	private ENUM_EP_QOS qospub2;
	private boolean enretpub2;
	private boolean dsretpub2;
	private String pub2name;
	private ENUM_EP_QOS qoslw;
	private boolean enretlw;
	private boolean dsretlw;
	private String lwname;
	/**
	 * The event switches below also come in en/ds pairs; nothing in this class makes one member of
	 * a pair exclude the other.
	 */
	private boolean entermstevt;
	private boolean dstermstevt;
	private boolean enfwupevt;
	private boolean dsfwupevt;
	private boolean enntwevt;
	private boolean dsntwevt;
	private boolean enexceptevt;
	private boolean dsexceptevt;
	private boolean enntpevt;
	private boolean dsntpevt;
	private boolean enpwrevt;
	private boolean dspwrevt;
	private boolean enbatstevt;
	private boolean dsbatstevt;
	private boolean entmpevt;
	private boolean dstmpevt;
	private boolean enfiledlevt;
	private boolean dsfiledlevt;
	private boolean enhrtbtevt;
	private boolean dshrtbtevt;
	/**
	 * Held as a plain int, independent of the enhrtbtevt and dshrtbtevt switches; setting one of
	 * them does not change the others.
	 */
	private int hbinterval;
	private boolean enhbbtstatevt;
	private boolean dshbbtstatevt;
	private String keyalg;
	private String certname;
	private String keyname;
	private String cacertname;
	/**
	 * Changed only through setNoexec; ToString writes its token last, after every other parameter.
	 */
	private boolean noexec;
	
	/**
	 * Constructor
	 */
	public Command_EndpointConfig()
	{
		// Seeds each parameter name with false so the unboxing lookups in ToString never meet
		// null; until something marks a parameter present, ToString emits only the command name.
		_paramPresentDict.put("operation", false);
		_paramPresentDict.put("epname", false);
		_paramPresentDict.put("type", false);
		_paramPresentDict.put("protocol", false);
		_paramPresentDict.put("url", false);
		_paramPresentDict.put("port", false);
		_paramPresentDict.put("keepalive", false);
		_paramPresentDict.put("tenantid", false);
		_paramPresentDict.put("encleanss", false);
		_paramPresentDict.put("dscleanss", false);
		_paramPresentDict.put("rcdelaymin", false);
		_paramPresentDict.put("rcdelaymax", false);
		_paramPresentDict.put("hostvfy", false);
		_paramPresentDict.put("username", false);
		_paramPresentDict.put("password", false);
		_paramPresentDict.put("clientid", false);
		_paramPresentDict.put("qossub", false);
		_paramPresentDict.put("enretsub", false);
		_paramPresentDict.put("dsretsub", false);
		_paramPresentDict.put("subname", false);
		_paramPresentDict.put("qospub1", false);
		_paramPresentDict.put("enretpub1", false);
		_paramPresentDict.put("dsretpub1", false);
		_paramPresentDict.put("pub1name", false);
		_paramPresentDict.put("qospub2", false);
		_paramPresentDict.put("enretpub2", false);
		_paramPresentDict.put("dsretpub2", false);
		_paramPresentDict.put("pub2name", false);
		_paramPresentDict.put("qoslw", false);
		_paramPresentDict.put("enretlw", false);
		_paramPresentDict.put("dsretlw", false);
		_paramPresentDict.put("lwname", false);
		_paramPresentDict.put("entermstevt", false);
		_paramPresentDict.put("dstermstevt", false);
		_paramPresentDict.put("enfwupevt", false);
		_paramPresentDict.put("dsfwupevt", false);
		_paramPresentDict.put("enntwevt", false);
		_paramPresentDict.put("dsntwevt", false);
		_paramPresentDict.put("enexceptevt", false);
		_paramPresentDict.put("dsexceptevt", false);
		_paramPresentDict.put("enntpevt", false);
		_paramPresentDict.put("dsntpevt", false);
		_paramPresentDict.put("enpwrevt", false);
		_paramPresentDict.put("dspwrevt", false);
		_paramPresentDict.put("enbatstevt", false);
		_paramPresentDict.put("dsbatstevt", false);
		_paramPresentDict.put("entmpevt", false);
		_paramPresentDict.put("dstmpevt", false);
		_paramPresentDict.put("enfiledlevt", false);
		_paramPresentDict.put("dsfiledlevt", false);
		_paramPresentDict.put("enhrtbtevt", false);
		_paramPresentDict.put("dshrtbtevt", false);
		_paramPresentDict.put("hbinterval", false);
		_paramPresentDict.put("enhbbtstatevt", false);
		_paramPresentDict.put("dshbbtstatevt", false);
		_paramPresentDict.put("keyalg", false);
		_paramPresentDict.put("certname", false);
		_paramPresentDict.put("keyname", false);
		_paramPresentDict.put("cacertname", false);
		// Key order here has no effect because HashMap keeps no insertion order; output order
		// comes solely from the sequence of checks in ToString.
		_paramPresentDict.put("noexec", false);	
	}
	
	/** 
	 * Populate the parameters from the parts of the command string
	 * 
	 * @param commandString - The command to decompose and interpret
	 */
	@Override
	public void FromString(String commandString)
	{
		// Break into parts of command string
		String[] commandComponents = commandString.split(",")[0].split("\\.");
		
		// The parts come from the text before the first comma, split on dots: for "endpointconfig
		// .epname ep1 .port 8883,x" they are "endpointconfig ", "epname ep1 " and "port 8883".
		// Each value parameter is looked up by name twice, once for the blank check and once for
		// the value; a null or blank result leaves both field and flag as they were, so parsing
		// into a reused object keeps earlier values.
		if(!ASCIIUtil.isNullOrBlank(ASCIIUtil.GetNodeValue(commandComponents, "operation")))
		{
			// Only the text between two dots is available, so no value read from these parts can
			// itself contain a dot or a comma.
			this.operation = ENUM_EP_OPERATION.getEnum(ASCIIUtil.GetNodeValue(commandComponents, "operation"));
			_paramPresentDict.put("operation", true);
		}
		// Stored exactly as the lookup returns it, with no further validation in this method.
		if(!ASCIIUtil.isNullOrBlank(ASCIIUtil.GetNodeValue(commandComponents, "epname")))
		{
			this.epname = ASCIIUtil.GetNodeValue(commandComponents, "epname");
			_paramPresentDict.put("epname", true);
		}
		if(!ASCIIUtil.isNullOrBlank(ASCIIUtil.GetNodeValue(commandComponents, "type")))
		{
			this.type = ENUM_EP_TYPE.getEnum(ASCIIUtil.GetNodeValue(commandComponents, "type"));
			_paramPresentDict.put("type", true);
		}
		if(!ASCIIUtil.isNullOrBlank(ASCIIUtil.GetNodeValue(commandComponents, "protocol")))
		{
			this.protocol = ENUM_EP_PROTOCOL_TYPE.getEnum(ASCIIUtil.GetNodeValue(commandComponents, "protocol"));
			_paramPresentDict.put("protocol", true);
		}
		// The dot-split lookup here only decides whether a url node exists; a value taken from it
		// would stop at the first dot, so the value itself comes from the space-split text below.
		if(!ASCIIUtil.isNullOrBlank(ASCIIUtil.GetNodeValue(commandComponents, "url")))
		{
			// Splitting on spaces keeps dots inside a token: for "endpointconfig .url a.b.c .port
			// 1" the tokens are "endpointconfig", ".url", "a.b.c", ".port" and "1", whereas the
			// dot split would give "url a", "b", "c " and so on.
			String splits[] = commandString.split(",")[0].split(" ");
			
			/*
			the url is the space-separated token following ".url",
			since the url itself may contain dots
			*/
			int index = 0;
			
			// Scans left to right and stops at the first ".url" token, so only the first
			// occurrence is used if the text repeats it.
			while( index < splits.length )
			{	
				if( splits[ index ].trim().equals( ".url" ) )
				{
					// The pre-increment moves to the token after ".url"; when ".url" is the last
					// token the bounds check skips the assignment and url keeps its previous
					// value.
					if( ++index < splits.length )
						this.url = splits[ index ].trim();
					
					// Leaves the loop after the first match whether or not a value followed it.
					break;
				}
				
				index++;
			}
				
			// The flag is set once the dot-split lookup found a url node, whether or not the space
			// scan assigned a value.
			_paramPresentDict.put("url", true);
		}
		if(!ASCIIUtil.isNullOrBlank(ASCIIUtil.GetNodeValue(commandComponents, "port")))
		{
			// Integer.parseInt accepts an optional sign and throws NumberFormatException for any
			// other non-digit or for a value outside int range; that exception leaves FromString
			// with the fields before this one already assigned and the later ones untouched. The
			// same holds for keepalive, rcdelaymin, rcdelaymax and hbinterval.
			this.port = Integer.parseInt(ASCIIUtil.GetNodeValue(commandComponents, "port"));
			_paramPresentDict.put("port", true);
		}
		if(!ASCIIUtil.isNullOrBlank(ASCIIUtil.GetNodeValue(commandComponents, "keepalive")))
		{
			// The text "0" is not blank, so keepalive 0 is parsed and marked present like any
			// other number.
			this.keepalive = Integer.parseInt(ASCIIUtil.GetNodeValue(commandComponents, "keepalive"));
			_paramPresentDict.put("keepalive", true);
		}
		if(!ASCIIUtil.isNullOrBlank(ASCIIUtil.GetNodeValue(commandComponents, "clientid")))
		{
			this.clientid = ASCIIUtil.GetNodeValue(commandComponents, "clientid");
			_paramPresentDict.put("clientid", true);
		}
		if(!ASCIIUtil.isNullOrBlank(ASCIIUtil.GetNodeValue(commandComponents, "tenantid")))
		{
			this.tenantid = ASCIIUtil.GetNodeValue(commandComponents, "tenantid");
			_paramPresentDict.put("tenantid", true);
		}
		// Switches are tested with IsNodePresent instead of a value lookup because only their name
		// appears in the text, with no value after it.
		if(ASCIIUtil.IsNodePresent(commandComponents, "encleanss"))
		{
			this.encleanss = true;
			_paramPresentDict.put("encleanss", true);
		}
		else
		{
			// Resetting the field matters because the flag is never cleared: if an earlier setter
			// or parse had set the flag, ToString still sees it as true, and only this false field
			// stops the token being written. Every switch below follows the same pattern.
			this.encleanss = false;
		}
		if(ASCIIUtil.IsNodePresent(commandComponents, "dscleanss"))
		{
			this.dscleanss = true;
			_paramPresentDict.put("dscleanss", true);
		}
		else
		{
			this.dscleanss = false;
		}
		// rcdelaymin and rcdelaymax are parsed independently; this method does not compare them.
		if(!ASCIIUtil.isNullOrBlank(ASCIIUtil.GetNodeValue(commandComponents, "rcdelaymin")))
		{
			this.rcdelaymin = Integer.parseInt(ASCIIUtil.GetNodeValue(commandComponents, "rcdelaymin"));
			_paramPresentDict.put("rcdelaymin", true);
		}
		if(!ASCIIUtil.isNullOrBlank(ASCIIUtil.GetNodeValue(commandComponents, "rcdelaymax")))
		{
			this.rcdelaymax = Integer.parseInt(ASCIIUtil.GetNodeValue(commandComponents, "rcdelaymax"));
			_paramPresentDict.put("rcdelaymax", true);
		}
		// Converted by ENUM_HOST_VERIFY.getEnum; the flag is set whatever that call returns.
		if(!ASCIIUtil.isNullOrBlank(ASCIIUtil.GetNodeValue(commandComponents, "hostvfy")))
		{
			this.hostvfy = ENUM_HOST_VERIFY.getEnum(ASCIIUtil.GetNodeValue(commandComponents, "hostvfy"));
			_paramPresentDict.put("hostvfy", true);
		}
		if(!ASCIIUtil.isNullOrBlank(ASCIIUtil.GetNodeValue(commandComponents, "username")))
		{
			this.username = ASCIIUtil.GetNodeValue(commandComponents, "username");
			_paramPresentDict.put("username", true);
		}
		if(!ASCIIUtil.isNullOrBlank(ASCIIUtil.GetNodeValue(commandComponents, "password")))
		{
			// Read like the other text parameters, so a password containing a dot or a comma
			// reaches this lookup only up to that character, because of the two splits at the top.
			this.password = ASCIIUtil.GetNodeValue(commandComponents, "password");
			_paramPresentDict.put("password", true);
		}
		// The subscription, both publications and the last-will entry each have a QoS parameter of
		// type ENUM_EP_QOS, parsed with this same pattern.
		if(!ASCIIUtil.isNullOrBlank(ASCIIUtil.GetNodeValue(commandComponents, "qossub")))
		{
			this.qossub = ENUM_EP_QOS.getEnum(ASCIIUtil.GetNodeValue(commandComponents, "qossub"));
			_paramPresentDict.put("qossub", true);
		}
		// The en and ds retain switches are parsed separately, so text containing both nodes sets
		// both fields true.
		if(ASCIIUtil.IsNodePresent(commandComponents, "enretsub"))
		{
			this.enretsub = true;
			_paramPresentDict.put("enretsub", true);
		}
		else
		{
			this.enretsub = false;
		}
		if(ASCIIUtil.IsNodePresent(commandComponents, "dsretsub"))
		{
			this.dsretsub = true;
			_paramPresentDict.put("dsretsub", true);
		}
		else
		{
			this.dsretsub = false;
		}
		// Like pub1name, pub2name and lwname, this name comes from a single dot-separated part and
		// therefore cannot carry a dot.
		if(!ASCIIUtil.isNullOrBlank(ASCIIUtil.GetNodeValue(commandComponents, "subname")))
		{
			this.subname = ASCIIUtil.GetNodeValue(commandComponents, "subname");
			_paramPresentDict.put("subname", true);
		}
		if(!ASCIIUtil.isNullOrBlank(ASCIIUtil.GetNodeValue(commandComponents, "qospub1")))
		{
			this.qospub1 = ENUM_EP_QOS.getEnum(ASCIIUtil.GetNodeValue(commandComponents, "qospub1"));
			// Marked present only after the conversion returns, so a conversion that throws leaves
			// the flag false.
			_paramPresentDict.put("qospub1", true);
		}
		if(ASCIIUtil.IsNodePresent(commandComponents, "enretpub1"))
		{
			this.enretpub1 = true;
			_paramPresentDict.put("enretpub1", true);
		}
		else
		{
			this.enretpub1 = false;
		}
		if(ASCIIUtil.IsNodePresent(commandComponents, "dsretpub1"))
		{
			this.dsretpub1 = true;
			_paramPresentDict.put("dsretpub1", true);
		}
		else
		{
			this.dsretpub1 = false;
		}
		if(!ASCIIUtil.isNullOrBlank(ASCIIUtil.GetNodeValue(commandComponents, "pub1name")))
		{
			this.pub1name = ASCIIUtil.GetNodeValue(commandComponents, "pub1name");
			_paramPresentDict.put("pub1name", true);
		}
		if(!ASCIIUtil.isNullOrBlank(ASCIIUtil.GetNodeValue(commandComponents, "qospub2")))
		{
			this.qospub2 = ENUM_EP_QOS.getEnum(ASCIIUtil.GetNodeValue(commandComponents, "qospub2"));
			_paramPresentDict.put("qospub2", true);
		}
		if(ASCIIUtil.IsNodePresent(commandComponents, "enretpub2"))
		{
			this.enretpub2 = true;
			_paramPresentDict.put("enretpub2", true);
		}
		else
		{
			this.enretpub2 = false;
		}
		if(ASCIIUtil.IsNodePresent(commandComponents, "dsretpub2"))
		{
			this.dsretpub2 = true;
			_paramPresentDict.put("dsretpub2", true);
		}
		else
		{
			this.dsretpub2 = false;
		}
		if(!ASCIIUtil.isNullOrBlank(ASCIIUtil.GetNodeValue(commandComponents, "pub2name")))
		{
			this.pub2name = ASCIIUtil.GetNodeValue(commandComponents, "pub2name");
			_paramPresentDict.put("pub2name", true);
		}
		if(!ASCIIUtil.isNullOrBlank(ASCIIUtil.GetNodeValue(commandComponents, "qoslw")))
		{
			this.qoslw = ENUM_EP_QOS.getEnum(ASCIIUtil.GetNodeValue(commandComponents, "qoslw"));
			_paramPresentDict.put("qoslw", true);
		}
		if(ASCIIUtil.IsNodePresent(commandComponents, "enretlw"))
		{
			this.enretlw = true;
			_paramPresentDict.put("enretlw", true);
		}
		else
		{
			this.enretlw = false;
		}
		if(ASCIIUtil.IsNodePresent(commandComponents, "dsretlw"))
		{
			this.dsretlw = true;
			_paramPresentDict.put("dsretlw", true);
		}
		else
		{
			this.dsretlw = false;
		}
		if(!ASCIIUtil.isNullOrBlank(ASCIIUtil.GetNodeValue(commandComponents, "lwname")))
		{
			this.lwname = ASCIIUtil.GetNodeValue(commandComponents, "lwname");
			_paramPresentDict.put("lwname", true);
		}
		// The event switches from here on are parsed one by one with the same set-true-or-reset
		// pattern, in the same order ToString writes them.
		if(ASCIIUtil.IsNodePresent(commandComponents, "entermstevt"))
		{
			this.entermstevt = true;
			_paramPresentDict.put("entermstevt", true);
		}
		else
		{
			this.entermstevt = false;
		}
		if(ASCIIUtil.IsNodePresent(commandComponents, "dstermstevt"))
		{
			this.dstermstevt = true;
			_paramPresentDict.put("dstermstevt", true);
		}
		else
		{
			this.dstermstevt = false;
		}
		if(ASCIIUtil.IsNodePresent(commandComponents, "enfwupevt"))
		{
			this.enfwupevt = true;
			_paramPresentDict.put("enfwupevt", true);
		}
		else
		{
			this.enfwupevt = false;
		}
		if(ASCIIUtil.IsNodePresent(commandComponents, "dsfwupevt"))
		{
			this.dsfwupevt = true;
			_paramPresentDict.put("dsfwupevt", true);
		}
		else
		{
			this.dsfwupevt = false;
		}
		if(ASCIIUtil.IsNodePresent(commandComponents, "enntwevt"))
		{
			this.enntwevt = true;
			_paramPresentDict.put("enntwevt", true);
		}
		else
		{
			this.enntwevt = false;
		}
		if(ASCIIUtil.IsNodePresent(commandComponents, "dsntwevt"))
		{
			this.dsntwevt = true;
			_paramPresentDict.put("dsntwevt", true);
		}
		else
		{
			this.dsntwevt = false;
		}
		if(ASCIIUtil.IsNodePresent(commandComponents, "enexceptevt"))
		{
			this.enexceptevt = true;
			_paramPresentDict.put("enexceptevt", true);
		}
		else
		{
			this.enexceptevt = false;
		}
		if(ASCIIUtil.IsNodePresent(commandComponents, "dsexceptevt"))
		{
			this.dsexceptevt = true;
			_paramPresentDict.put("dsexceptevt", true);
		}
		else
		{
			this.dsexceptevt = false;
		}
		if(ASCIIUtil.IsNodePresent(commandComponents, "enntpevt"))
		{
			this.enntpevt = true;
			_paramPresentDict.put("enntpevt", true);
		}
		else
		{
			this.enntpevt = false;
		}
		if(ASCIIUtil.IsNodePresent(commandComponents, "dsntpevt"))
		{
			this.dsntpevt = true;
			_paramPresentDict.put("dsntpevt", true);
		}
		else
		{
			this.dsntpevt = false;
		}
		if(ASCIIUtil.IsNodePresent(commandComponents, "enpwrevt"))
		{
			this.enpwrevt = true;
			_paramPresentDict.put("enpwrevt", true);
		}
		else
		{
			this.enpwrevt = false;
		}
		if(ASCIIUtil.IsNodePresent(commandComponents, "dspwrevt"))
		{
			this.dspwrevt = true;
			_paramPresentDict.put("dspwrevt", true);
		}
		else
		{
			this.dspwrevt = false;
		}
		if(ASCIIUtil.IsNodePresent(commandComponents, "enbatstevt"))
		{
			this.enbatstevt = true;
			_paramPresentDict.put("enbatstevt", true);
		}
		else
		{
			this.enbatstevt = false;
		}
		if(ASCIIUtil.IsNodePresent(commandComponents, "dsbatstevt"))
		{
			this.dsbatstevt = true;
			_paramPresentDict.put("dsbatstevt", true);
		}
		else
		{
			this.dsbatstevt = false;
		}
		if(ASCIIUtil.IsNodePresent(commandComponents, "entmpevt"))
		{
			this.entmpevt = true;
			_paramPresentDict.put("entmpevt", true);
		}
		else
		{
			this.entmpevt = false;
		}
		if(ASCIIUtil.IsNodePresent(commandComponents, "dstmpevt"))
		{
			this.dstmpevt = true;
			_paramPresentDict.put("dstmpevt", true);
		}
		else
		{
			this.dstmpevt = false;
		}
		if(ASCIIUtil.IsNodePresent(commandComponents, "enfiledlevt"))
		{
			this.enfiledlevt = true;
			_paramPresentDict.put("enfiledlevt", true);
		}
		else
		{
			this.enfiledlevt = false;
		}
		if(ASCIIUtil.IsNodePresent(commandComponents, "dsfiledlevt"))
		{
			this.dsfiledlevt = true;
			_paramPresentDict.put("dsfiledlevt", true);
		}
		else
		{
			this.dsfiledlevt = false;
		}
		// The heartbeat switches are followed by hbinterval and then the heartbeat-status
		// switches, both here and in ToString.
		if(ASCIIUtil.IsNodePresent(commandComponents, "enhrtbtevt"))
		{
			this.enhrtbtevt = true;
			_paramPresentDict.put("enhrtbtevt", true);
		}
		else
		{
			this.enhrtbtevt = false;
		}
		if(ASCIIUtil.IsNodePresent(commandComponents, "dshrtbtevt"))
		{
			this.dshrtbtevt = true;
			_paramPresentDict.put("dshrtbtevt", true);
		}
		else
		{
			this.dshrtbtevt = false;
		}
		// Parsed with the same Integer.parseInt rules as port; a failure here stops the parse
		// before the heartbeat-status switches and the certificate names are read.
		if(!ASCIIUtil.isNullOrBlank(ASCIIUtil.GetNodeValue(commandComponents, "hbinterval")))
		{
			this.hbinterval = Integer.parseInt(ASCIIUtil.GetNodeValue(commandComponents, "hbinterval"));
			_paramPresentDict.put("hbinterval", true);
		}
		// Same pattern as the other switches; the field is reset when the node is absent.
		if(ASCIIUtil.IsNodePresent(commandComponents, "enhbbtstatevt"))
		{
			this.enhbbtstatevt = true;
			_paramPresentDict.put("enhbbtstatevt", true);
		}
		else
		{
			this.enhbbtstatevt = false;
		}
		if(ASCIIUtil.IsNodePresent(commandComponents, "dshbbtstatevt"))
		{
			this.dshbbtstatevt = true;
			_paramPresentDict.put("dshbbtstatevt", true);
		}
		else
		{
			this.dshbbtstatevt = false;
		}
		// keyalg, certname, keyname and cacertname are plain text names with the same single-part
		// limit as the other names.
		if(!ASCIIUtil.isNullOrBlank(ASCIIUtil.GetNodeValue(commandComponents, "keyalg")))
		{
			this.keyalg = ASCIIUtil.GetNodeValue(commandComponents, "keyalg");
			_paramPresentDict.put("keyalg", true);
		}
		if(!ASCIIUtil.isNullOrBlank(ASCIIUtil.GetNodeValue(commandComponents, "certname")))
		{
			this.certname = ASCIIUtil.GetNodeValue(commandComponents, "certname");
			_paramPresentDict.put("certname", true);
		}
		if(!ASCIIUtil.isNullOrBlank(ASCIIUtil.GetNodeValue(commandComponents, "keyname")))
		{
			this.keyname = ASCIIUtil.GetNodeValue(commandComponents, "keyname");
			_paramPresentDict.put("keyname", true);
		}
		// No check ties these names together; any subset of them may be present after parsing.
		if(!ASCIIUtil.isNullOrBlank(ASCIIUtil.GetNodeValue(commandComponents, "cacertname")))
		{
			this.cacertname = ASCIIUtil.GetNodeValue(commandComponents, "cacertname");
			_paramPresentDict.put("cacertname", true);
		}
	}

	/** 
	 * Gets the command string for this class
	 * 
	 * @return commandString
	 */
	@Override
	public String ToString()
	{
		// The builder starts with the command name; each present parameter then adds its
		// dot-prefixed token through ErrorLogger.appendToken, and value parameters append their
		// value straight after that call.
		StringBuilder commandString = new StringBuilder();
		
		// Locale.ENGLISH fixes the lowercase mapping regardless of the default locale, which
		// matters for letters whose case mapping differs by locale.
		commandString.append(commandName.toLowerCase(Locale.ENGLISH));
		// Comparing the unboxed flag with true throws NullPointerException if the key was never
		// seeded, which is why the constructor seeds every key read in this method.
		if(_paramPresentDict.get("operation") == true)
		{
			// Every token call passes the same separators and locale; the value appended next
			// follows directly whatever appendToken wrote.
			ErrorLogger.appendToken(" ", ".operation", Locale.ENGLISH, " ",commandString);
			// getEnumValue supplies the text written after the token; every other enum parameter
			// below is written the same way.
			commandString.append(operation.getEnumValue());	
		}
		// Text parameters are appended exactly as stored, with no escaping of spaces, dots or
		// commas.
		if(_paramPresentDict.get("epname") == true)
		{
			ErrorLogger.appendToken(" ", ".epname", Locale.ENGLISH, " ",commandString);
			commandString.append(epname);	
		}
		if(_paramPresentDict.get("type") == true)
		{
			ErrorLogger.appendToken(" ", ".type", Locale.ENGLISH, " ",commandString);
			commandString.append(type.getEnumValue());	
		}
		if(_paramPresentDict.get("protocol") == true)
		{
			ErrorLogger.appendToken(" ", ".protocol", Locale.ENGLISH, " ",commandString);
			commandString.append(protocol.getEnumValue());	
		}
		if(_paramPresentDict.get("url") == true)
		{
			ErrorLogger.appendToken(" ", ".url", Locale.ENGLISH, " ",commandString);
			// Written whole, dots included, matching the space-separated token that FromString
			// reads it from.
			commandString.append(url);	
		}
		if(_paramPresentDict.get("port") == true)
		{
			ErrorLogger.appendToken(" ", ".port", Locale.ENGLISH, " ",commandString);
			// Appended in decimal; after setPort(0) the output still contains the port token
			// followed by 0, because only the flag decides.
			commandString.append(port);	
		}
		if(_paramPresentDict.get("keepalive") == true)
		{
			ErrorLogger.appendToken(" ", ".keepalive", Locale.ENGLISH, " ",commandString);
			commandString.append(keepalive);	
		}
		if(_paramPresentDict.get("clientid") == true)
		{
			ErrorLogger.appendToken(" ", ".clientid", Locale.ENGLISH, " ",commandString);
			commandString.append(clientid);	
		}
		if(_paramPresentDict.get("tenantid") == true)
		{
			ErrorLogger.appendToken(" ", ".tenantid", Locale.ENGLISH, " ",commandString);
			commandString.append(tenantid);	
		}
		// Switches need both the flag and the field: after setEncleanss(false) the flag is true
		// but the field is false, so no encleanss token appears. A switch can therefore be turned
		// off again only by setting its field false.
		if(_paramPresentDict.get("encleanss") == true && this.encleanss == true)
		{
			ErrorLogger.appendToken(" ", ".encleanss", Locale.ENGLISH, " ",commandString);
		}
		if(_paramPresentDict.get("dscleanss") == true && this.dscleanss == true)
		{
			ErrorLogger.appendToken(" ", ".dscleanss", Locale.ENGLISH, " ",commandString);
		}
		// Written in decimal as stored; a negative value from the setter or parser keeps its minus
		// sign.
		if(_paramPresentDict.get("rcdelaymin") == true)
		{
			ErrorLogger.appendToken(" ", ".rcdelaymin", Locale.ENGLISH, " ",commandString);
			commandString.append(rcdelaymin);	
		}
		if(_paramPresentDict.get("rcdelaymax") == true)
		{
			ErrorLogger.appendToken(" ", ".rcdelaymax", Locale.ENGLISH, " ",commandString);
			commandString.append(rcdelaymax);	
		}
		if(_paramPresentDict.get("hostvfy") == true)
		{
			ErrorLogger.appendToken(" ", ".hostvfy", Locale.ENGLISH, " ",commandString);
			commandString.append(hostvfy.getEnumValue());	
		}
		if(_paramPresentDict.get("username") == true)
		{
			ErrorLogger.appendToken(" ", ".username", Locale.ENGLISH, " ",commandString);
			commandString.append(username);	
		}
		if(_paramPresentDict.get("password") == true)
		{
			ErrorLogger.appendToken(" ", ".password", Locale.ENGLISH, " ",commandString);
			commandString.append(password);	
		}
		if(_paramPresentDict.get("qossub") == true)
		{
			ErrorLogger.appendToken(" ", ".qossub", Locale.ENGLISH, " ",commandString);
			commandString.append(qossub.getEnumValue());	
		}
		// The two halves of a retain pair are checked independently, so if both fields are true
		// both tokens are written, enable first.
		if(_paramPresentDict.get("enretsub") == true && this.enretsub == true)
		{
			ErrorLogger.appendToken(" ", ".enretsub", Locale.ENGLISH, " ",commandString);
		}
		if(_paramPresentDict.get("dsretsub") == true && this.dsretsub == true)
		{
			ErrorLogger.appendToken(" ", ".dsretsub", Locale.ENGLISH, " ",commandString);
		}
		// The subscription name follows its QoS and retain switches; each publication and the
		// last-will entry use the same QoS, retain, name order below.
		if(_paramPresentDict.get("subname") == true)
		{
			ErrorLogger.appendToken(" ", ".subname", Locale.ENGLISH, " ",commandString);
			commandString.append(subname);	
		}
		if(_paramPresentDict.get("qospub1") == true)
		{
			ErrorLogger.appendToken(" ", ".qospub1", Locale.ENGLISH, " ",commandString);
			commandString.append(qospub1.getEnumValue());	
		}
		if(_paramPresentDict.get("enretpub1") == true && this.enretpub1 == true)
		{
			ErrorLogger.appendToken(" ", ".enretpub1", Locale.ENGLISH, " ",commandString);
		}
		if(_paramPresentDict.get("dsretpub1") == true && this.dsretpub1 == true)
		{
			ErrorLogger.appendToken(" ", ".dsretpub1", Locale.ENGLISH, " ",commandString);
		}
		if(_paramPresentDict.get("pub1name") == true)
		{
			ErrorLogger.appendToken(" ", ".pub1name", Locale.ENGLISH, " ",commandString);
			commandString.append(pub1name);	
		}
		if(_paramPresentDict.get("qospub2") == true)
		{
			ErrorLogger.appendToken(" ", ".qospub2", Locale.ENGLISH, " ",commandString);
			commandString.append(qospub2.getEnumValue());	
		}
		if(_paramPresentDict.get("enretpub2") == true && this.enretpub2 == true)
		{
			ErrorLogger.appendToken(" ", ".enretpub2", Locale.ENGLISH, " ",commandString);
		}
		if(_paramPresentDict.get("dsretpub2") == true && this.dsretpub2 == true)
		{
			ErrorLogger.appendToken(" ", ".dsretpub2", Locale.ENGLISH, " ",commandString);
		}
		if(_paramPresentDict.get("pub2name") == true)
		{
			ErrorLogger.appendToken(" ", ".pub2name", Locale.ENGLISH, " ",commandString);
			commandString.append(pub2name);	
		}
		if(_paramPresentDict.get("qoslw") == true)
		{
			ErrorLogger.appendToken(" ", ".qoslw", Locale.ENGLISH, " ",commandString);
			commandString.append(qoslw.getEnumValue());	
		}
		if(_paramPresentDict.get("enretlw") == true && this.enretlw == true)
		{
			ErrorLogger.appendToken(" ", ".enretlw", Locale.ENGLISH, " ",commandString);
		}
		if(_paramPresentDict.get("dsretlw") == true && this.dsretlw == true)
		{
			ErrorLogger.appendToken(" ", ".dsretlw", Locale.ENGLISH, " ",commandString);
		}
		if(_paramPresentDict.get("lwname") == true)
		{
			ErrorLogger.appendToken(" ", ".lwname", Locale.ENGLISH, " ",commandString);
			commandString.append(lwname);	
		}
		// Event switches are written in this fixed sequence, independent of the order in which
		// they were set or parsed.
		if(_paramPresentDict.get("entermstevt") == true && this.entermstevt == true)
		{
			ErrorLogger.appendToken(" ", ".entermstevt", Locale.ENGLISH, " ",commandString);
		}
		if(_paramPresentDict.get("dstermstevt") == true && this.dstermstevt == true)
		{
			ErrorLogger.appendToken(" ", ".dstermstevt", Locale.ENGLISH, " ",commandString);
		}
		if(_paramPresentDict.get("enfwupevt") == true && this.enfwupevt == true)
		{
			ErrorLogger.appendToken(" ", ".enfwupevt", Locale.ENGLISH, " ",commandString);
		}
		if(_paramPresentDict.get("dsfwupevt") == true && this.dsfwupevt == true)
		{
			ErrorLogger.appendToken(" ", ".dsfwupevt", Locale.ENGLISH, " ",commandString);
		}
		if(_paramPresentDict.get("enntwevt") == true && this.enntwevt == true)
		{
			ErrorLogger.appendToken(" ", ".enntwevt", Locale.ENGLISH, " ",commandString);
		}
		if(_paramPresentDict.get("dsntwevt") == true && this.dsntwevt == true)
		{
			ErrorLogger.appendToken(" ", ".dsntwevt", Locale.ENGLISH, " ",commandString);
		}
		if(_paramPresentDict.get("enexceptevt") == true && this.enexceptevt == true)
		{
			ErrorLogger.appendToken(" ", ".enexceptevt", Locale.ENGLISH, " ",commandString);
		}
		if(_paramPresentDict.get("dsexceptevt") == true && this.dsexceptevt == true)
		{
			ErrorLogger.appendToken(" ", ".dsexceptevt", Locale.ENGLISH, " ",commandString);
		}
		if(_paramPresentDict.get("enntpevt") == true && this.enntpevt == true)
		{
			ErrorLogger.appendToken(" ", ".enntpevt", Locale.ENGLISH, " ",commandString);
		}
		if(_paramPresentDict.get("dsntpevt") == true && this.dsntpevt == true)
		{
			ErrorLogger.appendToken(" ", ".dsntpevt", Locale.ENGLISH, " ",commandString);
		}
		if(_paramPresentDict.get("enpwrevt") == true && this.enpwrevt == true)
		{
			ErrorLogger.appendToken(" ", ".enpwrevt", Locale.ENGLISH, " ",commandString);
		}
		if(_paramPresentDict.get("dspwrevt") == true && this.dspwrevt == true)
		{
			ErrorLogger.appendToken(" ", ".dspwrevt", Locale.ENGLISH, " ",commandString);
		}
		if(_paramPresentDict.get("enbatstevt") == true && this.enbatstevt == true)
		{
			ErrorLogger.appendToken(" ", ".enbatstevt", Locale.ENGLISH, " ",commandString);
		}
		if(_paramPresentDict.get("dsbatstevt") == true && this.dsbatstevt == true)
		{
			ErrorLogger.appendToken(" ", ".dsbatstevt", Locale.ENGLISH, " ",commandString);
		}
		if(_paramPresentDict.get("entmpevt") == true && this.entmpevt == true)
		{
			ErrorLogger.appendToken(" ", ".entmpevt", Locale.ENGLISH, " ",commandString);
		}
		if(_paramPresentDict.get("dstmpevt") == true && this.dstmpevt == true)
		{
			ErrorLogger.appendToken(" ", ".dstmpevt", Locale.ENGLISH, " ",commandString);
		}
		if(_paramPresentDict.get("enfiledlevt") == true && this.enfiledlevt == true)
		{
			ErrorLogger.appendToken(" ", ".enfiledlevt", Locale.ENGLISH, " ",commandString);
		}
		if(_paramPresentDict.get("dsfiledlevt") == true && this.dsfiledlevt == true)
		{
			ErrorLogger.appendToken(" ", ".dsfiledlevt", Locale.ENGLISH, " ",commandString);
		}
		if(_paramPresentDict.get("enhrtbtevt") == true && this.enhrtbtevt == true)
		{
			ErrorLogger.appendToken(" ", ".enhrtbtevt", Locale.ENGLISH, " ",commandString);
		}
		if(_paramPresentDict.get("dshrtbtevt") == true && this.dshrtbtevt == true)
		{
			ErrorLogger.appendToken(" ", ".dshrtbtevt", Locale.ENGLISH, " ",commandString);
		}
		// Written only when its own flag is set; turning on the heartbeat switches does not add
		// it.
		if(_paramPresentDict.get("hbinterval") == true)
		{
			ErrorLogger.appendToken(" ", ".hbinterval", Locale.ENGLISH, " ",commandString);
			commandString.append(hbinterval);	
		}
		if(_paramPresentDict.get("enhbbtstatevt") == true && this.enhbbtstatevt == true)
		{
			ErrorLogger.appendToken(" ", ".enhbbtstatevt", Locale.ENGLISH, " ",commandString);
		}
		if(_paramPresentDict.get("dshbbtstatevt") == true && this.dshbbtstatevt == true)
		{
			ErrorLogger.appendToken(" ", ".dshbbtstatevt", Locale.ENGLISH, " ",commandString);
		}
		if(_paramPresentDict.get("keyalg") == true)
		{
			ErrorLogger.appendToken(" ", ".keyalg", Locale.ENGLISH, " ",commandString);
			commandString.append(keyalg);	
		}
		if(_paramPresentDict.get("certname") == true)
		{
			ErrorLogger.appendToken(" ", ".certname", Locale.ENGLISH, " ",commandString);
			commandString.append(certname);	
		}
		if(_paramPresentDict.get("keyname") == true)
		{
			ErrorLogger.appendToken(" ", ".keyname", Locale.ENGLISH, " ",commandString);
			commandString.append(keyname);	
		}
		// The certificate-related names close the parameter list, ahead of noexec only.
		if(_paramPresentDict.get("cacertname") == true)
		{
			ErrorLogger.appendToken(" ", ".cacertname", Locale.ENGLISH, " ",commandString);
			commandString.append(cacertname);	
		}
		// Placed last, so when present its token ends the command string.
		if(_paramPresentDict.get("noexec") == true && this.noexec == true)
		{
			ErrorLogger.appendToken(" ", ".noexec", Locale.ENGLISH, " ",commandString);
		}
		
		// With no parameter marked present the result is just the lowercase command name.
		return commandString.toString();
	}
	
	
	/**
	 * .cacertname get cacertname	 
	 * 
	 * @return cacertname
	 */
	public String getCacertname()
	{
		// Returns null until cacertname has been parsed or set. The getters never consult the
		// presence map, so a null or default return does not by itself show whether a parameter
		// was supplied.
		return this.cacertname;
	}
	
	/**
	 * .certname get certname	 
	 * 
	 * @return certname
	 */
	public String getCertname()
	{
		return this.certname;
	}
	
	/**
	 * .clientid get clientid	 
	 * 
	 * @return clientid
	 */
	public String getClientid()
	{
		return this.clientid;
	}
	

	/**
	 * Gets the command type for this class
	 * 
	 * @return COMMAND_TYPE
	 */
	@Override
	public COMMAND_TYPE getCommandType()
	{
		// Identifies the command kind to code that works with the Command base type.
		return COMMAND_TYPE.COMMAND_ENDPOINTCONFIG;
	}
	
	/**
	 * .dsbatstevt get dsbatstevt	 
	 * 
	 * @return dsbatstevt
	 */
	public boolean getDsbatstevt()
	{
		// Returns false both when the switch was never supplied and when it was explicitly set
		// false; only the presence map, which has no getter in this class, tells the two apart.
		return this.dsbatstevt;
	}
	
	/**
	 * .dscleanss get dscleanss	 
	 * 
	 * @return dscleanss
	 */
	public boolean getDscleanss()
	{
		return this.dscleanss;
	}
	
	/**
	 * .dsexceptevt get dsexceptevt	 
	 * 
	 * @return dsexceptevt
	 */
	public boolean getDsexceptevt()
	{
		return this.dsexceptevt;
	}
	
	/**
	 * .dsfiledlevt get dsfiledlevt	 
	 * 
	 * @return dsfiledlevt
	 */
	public boolean getDsfiledlevt()
	{
		return this.dsfiledlevt;
	}
	
	/**
	 * .dsfwupevt get dsfwupevt	 
	 * 
	 * @return dsfwupevt
	 */
	public boolean getDsfwupevt()
	{
		return this.dsfwupevt;
	}
	
	/**
	 * .dshbbtstatevt get dshbbtstatevt	 
	 * 
	 * @return dshbbtstatevt
	 */
	public boolean getDshbbtstatevt()
	{
		return this.dshbbtstatevt;
	}
	
	/**
	 * .dshrtbtevt get dshrtbtevt	 
	 * 
	 * @return dshrtbtevt
	 */
	public boolean getDshrtbtevt()
	{
		return this.dshrtbtevt;
	}
	
	/**
	 * .dsntpevt get dsntpevt	 
	 * 
	 * @return dsntpevt
	 */
	public boolean getDsntpevt()
	{
		return this.dsntpevt;
	}
	
	/**
	 * .dsntwevt get dsntwevt	 
	 * 
	 * @return dsntwevt
	 */
	public boolean getDsntwevt()
	{
		return this.dsntwevt;
	}
	
	/**
	 * .dspwrevt get dspwrevt	 
	 * 
	 * @return dspwrevt
	 */
	public boolean getDspwrevt()
	{
		return this.dspwrevt;
	}
	
	/**
	 * .dsretlw get dsretlw	 
	 * 
	 * @return dsretlw
	 */
	public boolean getDsretlw()
	{
		return this.dsretlw;
	}
	
	/**
	 * .dsretpub1 get dsretpub1	 
	 * 
	 * @return dsretpub1
	 */
	public boolean getDsretpub1()
	{
		// Independent of getEnretpub1; both may return true at once.
		return this.dsretpub1;
	}
	
	/**
	 * .dsretpub2 get dsretpub2	 
	 * 
	 * @return dsretpub2
	 */
	public boolean getDsretpub2()
	{
		return this.dsretpub2;
	}
	
	/**
	 * .dsretsub get dsretsub	 
	 * 
	 * @return dsretsub
	 */
	public boolean getDsretsub()
	{
		return this.dsretsub;
	}
	
	/**
	 * .dstermstevt get dstermstevt	 
	 * 
	 * @return dstermstevt
	 */
	public boolean getDstermstevt()
	{
		return this.dstermstevt;
	}
	
	/**
	 * .dstmpevt get dstmpevt	 
	 * 
	 * @return dstmpevt
	 */
	public boolean getDstmpevt()
	{
		return this.dstmpevt;
	}	
	
	/**
	 * .enbatstevt get enbatstevt	 
	 * 
	 * @return enbatstevt
	 */
	public boolean getEnbatstevt()
	{
		return this.enbatstevt;
	}
	
	/**
	 * .encleanss get encleanss	 
	 * 
	 * @return encleanss
	 */
	public boolean getEncleanss()
	{
		// Reflects the last parse or setEncleanss call; a parse without the node resets it to
		// false.
		return this.encleanss;
	}
	
	/**
	 * .enexceptevt get enexceptevt	 
	 * 
	 * @return enexceptevt
	 */
	public boolean getEnexceptevt()
	{
		return this.enexceptevt;
	}
	
	/**
	 * .enfiledlevt get enfiledlevt	 
	 * 
	 * @return enfiledlevt
	 */
	public boolean getEnfiledlevt()
	{
		return this.enfiledlevt;
	}
	
	/**
	 * .enfwupevt get enfwupevt	 
	 * 
	 * @return enfwupevt
	 */
	public boolean getEnfwupevt()
	{
		return this.enfwupevt;
	}
	
	/**
	 * .enhbbtstatevt get enhbbtstatevt	 
	 * 
	 * @return enhbbtstatevt
	 */
	public boolean getEnhbbtstatevt()
	{
		// Same default as every switch: false until parsed or set true.
		return this.enhbbtstatevt;
	}
	
	/**
	 * .enhrtbtevt get enhrtbtevt	 
	 * 
	 * @return enhrtbtevt
	 */
	public boolean getEnhrtbtevt()
	{
		return this.enhrtbtevt;
	}
	
	/**
	 * .enntpevt get enntpevt	 
	 * 
	 * @return enntpevt
	 */
	public boolean getEnntpevt()
	{
		return this.enntpevt;
	}
	
	/**
	 * .enntwevt get enntwevt	 
	 * 
	 * @return enntwevt
	 */
	public boolean getEnntwevt()
	{
		return this.enntwevt;
	}
	
	/**
	 * .enpwrevt get enpwrevt	 
	 * 
	 * @return enpwrevt
	 */
	public boolean getEnpwrevt()
	{
		return this.enpwrevt;
	}
	
	/**
	 * .enretlw get enretlw	 
	 * 
	 * @return enretlw
	 */
	public boolean getEnretlw()
	{
		return this.enretlw;
	}
	
	/**
	 * .enretpub1 get enretpub1	 
	 * 
	 * @return enretpub1
	 */
	public boolean getEnretpub1()
	{
		return this.enretpub1;
	}
	
	/**
	 * .enretpub2 get enretpub2	 
	 * 
	 * @return enretpub2
	 */
	public boolean getEnretpub2()
	{
		return this.enretpub2;
	}
	
	/**
	 * .enretsub get enretsub	 
	 * 
	 * @return enretsub
	 */
	public boolean getEnretsub()
	{
		return this.enretsub;
	}
	
	/**
	 * .entermstevt get entermstevt	 
	 * 
	 * @return entermstevt
	 */
	public boolean getEntermstevt()
	{
		return this.entermstevt;
	}
	
	/**
	 * .entmpevt get entmpevt	 
	 * 
	 * @return entmpevt
	 */
	public boolean getEntmpevt()
	{
		return this.entmpevt;
	}
	
	/**
	 * .epname get epname	 
	 * 
	 * @return epname
	 */
	public String getEpname()
	{
		// Returns the stored text as is; null before any parse or non-null set.
		return this.epname;
	}
	
	/**
	 * .hbinterval get hbinterval	 
	 * 
	 * @return hbinterval
	 */
	public int getHbinterval()
	{
		// Returns 0 both for an explicit 0 and for a value never supplied.
		return this.hbinterval;
	}
	
	/**
	 * .hostvfy get hostvfy	 
	 * 
	 * @return hostvfy
	 */
	public ENUM_HOST_VERIFY getHostvfy()
	{
		// May be null if hostvfy was never supplied; the setter ignores null, so only the initial
		// state returns null.
		return this.hostvfy;
	}
	
	/**
	 * .keepalive get keepalive	 
	 * 
	 * @return keepalive
	 */
	public int getKeepalive()
	{
		// Like the other int getters, returns 0 whether or not keepalive was ever supplied.
		return this.keepalive;
	}
	
	/**
	 * .keyalg get keyalg	 
	 * 
	 * @return keyalg
	 */
	public String getKeyalg()
	{
		return this.keyalg;
	}
	
	/**
	 * .keyname get keyname	 
	 * 
	 * @return keyname
	 */
	public String getKeyname()
	{
		return this.keyname;
	}
	
	/**
	 * .lwname get lwname	 
	 * 
	 * @return lwname
	 */
	public String getLwname()
	{
		return this.lwname;
	}
	
	/**
	 * .noexec get noexec	 
	 * 
	 * @return noexec
	 */
	public boolean getNoexec()
	{
		// Reflects only setNoexec, since parsing does not assign this field.
		return this.noexec;
	}
	
	/**
	 * .operation get operation	 
	 * 
	 * @return operation
	 */
	public ENUM_EP_OPERATION getOperation()
	{
		// Null until an operation is parsed or set with a non-null value.
		return this.operation;
	}
	
	/**
	 * .password get password	 
	 * 
	 * @return password
	 */
	public String getPassword()
	{
		return this.password;
	}
	
	/**
	 * .port get port	 
	 * 
	 * @return port
	 */
	public int getPort()
	{
		return this.port;
	}
	
	/**
	 * .protocol get protocol	 
	 * 
	 * @return protocol
	 */
	public ENUM_EP_PROTOCOL_TYPE getProtocol()
	{
		return this.protocol;
	}
	
	/**
	 * .pub1name get pub1name	 
	 * 
	 * @return pub1name
	 */
	public String getPub1name()
	{
		return this.pub1name;
	}
	
	/**
	 * .pub2name get pub2name	 
	 * 
	 * @return pub2name
	 */
	public String getPub2name()
	{
		return this.pub2name;
	}
	
	/**
	 * .qoslw get qoslw	 
	 * 
	 * @return qoslw
	 */
	public ENUM_EP_QOS getQoslw()
	{
		// Holds whatever ENUM_EP_QOS value the last parse or non-null set produced.
		return this.qoslw;
	}
	
	/**
	 * .qospub1 get qospub1	 
	 * 
	 * @return qospub1
	 */
	public ENUM_EP_QOS getQospub1()
	{
		return this.qospub1;
	}
	
	/**
	 * .qospub2 get qospub2	 
	 * 
	 * @return qospub2
	 */
	public ENUM_EP_QOS getQospub2()
	{
		return this.qospub2;
	}
	
	/**
	 * .qossub get qossub	 
	 * 
	 * @return qossub
	 */
	public ENUM_EP_QOS getQossub()
	{
		return this.qossub;
	}
	
	/**
	 * .rcdelaymax get rcdelaymax	 
	 * 
	 * @return rcdelaymax
	 */
	public int getRcdelaymax()
	{
		return this.rcdelaymax;
	}
	
	/**
	 * .rcdelaymin get rcdelaymin	 
	 * 
	 * @return rcdelaymin
	 */
	public int getRcdelaymin()
	{
		return this.rcdelaymin;
	}
	
	/**
	 * .subname get subname	 
	 * 
	 * @return subname
	 */
	public String getSubname()
	{
		return this.subname;
	}
	
	/**
	 * .tenantid get tenantid	 
	 * 
	 * @return tenantid
	 */
	public String getTenantid()
	{
		return this.tenantid;
	}
	
	/**
	 * .type get type	 
	 * 
	 * @return type
	 */
	public ENUM_EP_TYPE getType()
	{
		return this.type;
	}
	
	/**
	 * .url get url	 
	 * 
	 * @return url
	 */
	public String getUrl()
	{
		// When parsed, holds the token after the url node, so unlike the other text parameters it
		// may contain dots.
		return this.url;
	}
	
	/**
	 * .username get username	 
	 * 
	 * @return username
	 */
	public String getUsername()
	{
		return this.username;
	}	
	
	/**
	 * .cacertname set cacertname val 
	 * 
	 * @param cacertname cacertname
	 */
	public void setCacertname(String cacertname)
	{
		// Null is ignored entirely: neither field nor flag changes, so this setter cannot remove a
		// parameter once supplied. Every setter for a text or enum parameter has this guard.
		if(cacertname != null)
		{
			// An empty string passes the null check and marks the parameter present, so ToString
			// writes its token with nothing after it.
			_paramPresentDict.put("cacertname",  true);
			this.cacertname = cacertname;
		}
	}
	
	/**
	 * .certname set certname val 
	 * 
	 * @param certname certname
	 */
	public void setCertname(String certname)
	{
		if(certname != null)
		{
			_paramPresentDict.put("certname",  true);
			this.certname = certname;
		}
	}
	
	/**
	 * .clientid set clientid val 
	 * 
	 * @param clientid clientid
	 */
	public void setClientid(String clientid)
	{
		if(clientid != null)
		{
			_paramPresentDict.put("clientid",  true);
			this.clientid = clientid;
		}
	}
	
	/**
	 * .dsbatstevt set dsbatstevt val 
	 * 
	 * @param dsbatstevt dsbatstevt
	 */
	public void setDsbatstevt(boolean dsbatstevt)
	{
		// Switch setters have no guard: passing false still marks the switch present, but ToString
		// writes nothing for it because the field is false.
		_paramPresentDict.put("dsbatstevt",  true);
		this.dsbatstevt = dsbatstevt;
	}
	
	/**
	 * .dscleanss set dscleanss val 
	 * 
	 * @param dscleanss dscleanss
	 */
	public void setDscleanss(boolean dscleanss)
	{
		// Does not touch encleanss; a caller who wants only one of the pair in the output sets the
		// other to false or leaves it unset.
		_paramPresentDict.put("dscleanss",  true);
		this.dscleanss = dscleanss;
	}
	
	/**
	 * .dsexceptevt set dsexceptevt val 
	 * 
	 * @param dsexceptevt dsexceptevt
	 */
	public void setDsexceptevt(boolean dsexceptevt)
	{
		_paramPresentDict.put("dsexceptevt",  true);
		this.dsexceptevt = dsexceptevt;
	}
	
	/**
	 * .dsfiledlevt set dsfiledlevt val 
	 * 
	 * @param dsfiledlevt dsfiledlevt
	 */
	public void setDsfiledlevt(boolean dsfiledlevt)
	{
		_paramPresentDict.put("dsfiledlevt",  true);
		this.dsfiledlevt = dsfiledlevt;
	}
	
	/**
	 * .dsfwupevt set dsfwupevt val 
	 * 
	 * @param dsfwupevt dsfwupevt
	 */
	public void setDsfwupevt(boolean dsfwupevt)
	{
		_paramPresentDict.put("dsfwupevt",  true);
		this.dsfwupevt = dsfwupevt;
	}
	
	/**
	 * .dshbbtstatevt set dshbbtstatevt val 
	 * 
	 * @param dshbbtstatevt dshbbtstatevt
	 */
	public void setDshbbtstatevt(boolean dshbbtstatevt)
	{
		_paramPresentDict.put("dshbbtstatevt",  true);
		this.dshbbtstatevt = dshbbtstatevt;
	}
	
	/**
	 * .dshrtbtevt set dshrtbtevt val 
	 * 
	 * @param dshrtbtevt dshrtbtevt
	 */
	public void setDshrtbtevt(boolean dshrtbtevt)
	{
		_paramPresentDict.put("dshrtbtevt",  true);
		this.dshrtbtevt = dshrtbtevt;
	}
	
	/**
	 * .dsntpevt set dsntpevt val 
	 * 
	 * @param dsntpevt dsntpevt
	 */
	public void setDsntpevt(boolean dsntpevt)
	{
		_paramPresentDict.put("dsntpevt",  true);
		this.dsntpevt = dsntpevt;
	}
	
	/**
	 * .dsntwevt set dsntwevt val 
	 * 
	 * @param dsntwevt dsntwevt
	 */
	public void setDsntwevt(boolean dsntwevt)
	{
		_paramPresentDict.put("dsntwevt",  true);
		this.dsntwevt = dsntwevt;
	}
	
	/**
	 * .dspwrevt set dspwrevt val 
	 * 
	 * @param dspwrevt dspwrevt
	 */
	public void setDspwrevt(boolean dspwrevt)
	{
		_paramPresentDict.put("dspwrevt",  true);
		this.dspwrevt = dspwrevt;
	}
	
	/**
	 * .dsretlw set dsretlw val 
	 * 
	 * @param dsretlw dsretlw
	 */
	public void setDsretlw(boolean dsretlw)
	{
		_paramPresentDict.put("dsretlw",  true);
		this.dsretlw = dsretlw;
	}
	
	/**
	 * .dsretpub1 set dsretpub1 val 
	 * 
	 * @param dsretpub1 dsretpub1
	 */
	public void setDsretpub1(boolean dsretpub1)
	{
		_paramPresentDict.put("dsretpub1",  true);
		this.dsretpub1 = dsretpub1;
	}
	
	/**
	 * .dsretpub2 set dsretpub2 val 
	 * 
	 * @param dsretpub2 dsretpub2
	 */
	public void setDsretpub2(boolean dsretpub2)
	{
		_paramPresentDict.put("dsretpub2",  true);
		this.dsretpub2 = dsretpub2;
	}
	
	/**
	 * .dsretsub set dsretsub val 
	 * 
	 * @param dsretsub dsretsub
	 */
	public void setDsretsub(boolean dsretsub)
	{
		_paramPresentDict.put("dsretsub",  true);
		this.dsretsub = dsretsub;
	}
	
	/**
	 * .dstermstevt set dstermstevt val 
	 * 
	 * @param dstermstevt dstermstevt
	 */
	public void setDstermstevt(boolean dstermstevt)
	{
		_paramPresentDict.put("dstermstevt",  true);
		this.dstermstevt = dstermstevt;
	}
	
	/**
	 * .dstmpevt set dstmpevt val 
	 * 
	 * @param dstmpevt dstmpevt
	 */
	public void setDstmpevt(boolean dstmpevt)
	{
		_paramPresentDict.put("dstmpevt",  true);
		this.dstmpevt = dstmpevt;
	}
	
	/**
	 * .enbatstevt set enbatstevt val 
	 * 
	 * @param enbatstevt enbatstevt
	 */
	public void setEnbatstevt(boolean enbatstevt)
	{
		_paramPresentDict.put("enbatstevt",  true);
		this.enbatstevt = enbatstevt;
	}
	
	/**
	 * .encleanss set encleanss val 
	 * 
	 * @param encleanss encleanss
	 */
	public void setEncleanss(boolean encleanss)
	{
		// setEncleanss(true) followed by setEncleanss(false) leaves the flag true and the field
		// false, so the token is dropped from the output.
		_paramPresentDict.put("encleanss",  true);
		this.encleanss = encleanss;
	}
	
	/**
	 * .enexceptevt set enexceptevt val 
	 * 
	 * @param enexceptevt enexceptevt
	 */
	public void setEnexceptevt(boolean enexceptevt)
	{
		_paramPresentDict.put("enexceptevt",  true);
		this.enexceptevt = enexceptevt;
	}
	
	/**
	 * .enfiledlevt set enfiledlevt val 
	 * 
	 * @param enfiledlevt enfiledlevt
	 */
	public void setEnfiledlevt(boolean enfiledlevt)
	{
		_paramPresentDict.put("enfiledlevt",  true);
		this.enfiledlevt = enfiledlevt;
	}
	
	/**
	 * .enfwupevt set enfwupevt val 
	 * 
	 * @param enfwupevt enfwupevt
	 */
	public void setEnfwupevt(boolean enfwupevt)
	{
		_paramPresentDict.put("enfwupevt",  true);
		this.enfwupevt = enfwupevt;
	}
	
	/**
	 * .enhbbtstatevt set enhbbtstatevt val 
	 * 
	 * @param enhbbtstatevt enhbbtstatevt
	 */
	public void setEnhbbtstatevt(boolean enhbbtstatevt)
	{
		_paramPresentDict.put("enhbbtstatevt",  true);
		this.enhbbtstatevt = enhbbtstatevt;
	}
	
	/**
	 * .enhrtbtevt set enhrtbtevt val 
	 * 
	 * @param enhrtbtevt enhrtbtevt
	 */
	public void setEnhrtbtevt(boolean enhrtbtevt)
	{
		_paramPresentDict.put("enhrtbtevt",  true);
		this.enhrtbtevt = enhrtbtevt;
	}
	
	/**
	 * .enntpevt set enntpevt val 
	 * 
	 * @param enntpevt enntpevt
	 */
	public void setEnntpevt(boolean enntpevt)
	{
		_paramPresentDict.put("enntpevt",  true);
		this.enntpevt = enntpevt;
	}
	
	/**
	 * .enntwevt set enntwevt val 
	 * 
	 * @param enntwevt enntwevt
	 */
	public void setEnntwevt(boolean enntwevt)
	{
		_paramPresentDict.put("enntwevt",  true);
		this.enntwevt = enntwevt;
	}
	
	/**
	 * .enpwrevt set enpwrevt val 
	 * 
	 * @param enpwrevt enpwrevt
	 */
	public void setEnpwrevt(boolean enpwrevt)
	{
		_paramPresentDict.put("enpwrevt",  true);
		this.enpwrevt = enpwrevt;
	}
	
	/**
	 * .enretlw set enretlw val 
	 * 
	 * @param enretlw enretlw
	 */
	public void setEnretlw(boolean enretlw)
	{
		_paramPresentDict.put("enretlw",  true);
		this.enretlw = enretlw;
	}
	
	/**
	 * .enretpub1 set enretpub1 val 
	 * 
	 * @param enretpub1 enretpub1
	 */
	public void setEnretpub1(boolean enretpub1)
	{
		_paramPresentDict.put("enretpub1",  true);
		this.enretpub1 = enretpub1;
	}
	
	/**
	 * .enretpub2 set enretpub2 val 
	 * 
	 * @param enretpub2 enretpub2
	 */
	public void setEnretpub2(boolean enretpub2)
	{
		_paramPresentDict.put("enretpub2",  true);
		this.enretpub2 = enretpub2;
	}
	
	/**
	 * .enretsub set enretsub val 
	 * 
	 * @param enretsub enretsub
	 */
	public void setEnretsub(boolean enretsub)
	{
		_paramPresentDict.put("enretsub",  true);
		this.enretsub = enretsub;
	}
	
	/**
	 * .entermstevt set entermstevt val 
	 * 
	 * @param entermstevt entermstevt
	 */
	public void setEntermstevt(boolean entermstevt)
	{
		_paramPresentDict.put("entermstevt",  true);
		this.entermstevt = entermstevt;
	}
	
	/**
	 * .entmpevt set entmpevt val 
	 * 
	 * @param entmpevt entmpevt
	 */
	public void setEntmpevt(boolean entmpevt)
	{
		_paramPresentDict.put("entmpevt",  true);
		this.entmpevt = entmpevt;
	}
	
	/**
	 * .epname set epname val 
	 * 
	 * @param epname epname
	 */
	public void setEpname(String epname)
	{
		// Not checked for blanks or dots; a dot in the name could not be read back whole by
		// FromString, which splits on dots.
		if(epname != null)
		{
			_paramPresentDict.put("epname",  true);
			this.epname = epname;
		}
	}
	
	/**
	 * .hbinterval set hbinterval val 
	 * 
	 * @param hbinterval hbinterval
	 */
	public void setHbinterval(int hbinterval)
	{
		// Marks hbinterval present for any int, including 0 and negatives; no range is enforced.
		_paramPresentDict.put("hbinterval",  true);
		this.hbinterval = hbinterval;
	}
	
	/**
	 * .hostvfy set hostvfy val 
	 * 
	 * @param hostvfy hostvfy
	 */
	public void setHostvfy(ENUM_HOST_VERIFY hostvfy)
	{
		// Null leaves the current host-verify value and its flag unchanged.
		if(hostvfy != null)
		{
			_paramPresentDict.put("hostvfy",  true);
			this.hostvfy = hostvfy;
		}
	}
	
	/**
	 * .keepalive set keepalive val       
	 * 
	 * @param keepalive keepalive
	 */
	public void setKeepalive(int keepalive)
	{
		        //  keepalive is allowed to be zero
	        _paramPresentDict.put("keepalive",  true);
	        // An int cannot be null, so this setter always marks the parameter present, unlike the
	        // setters for reference types.
	        this.keepalive = keepalive;
	}
	
	/**
	 * .keyalg set keyalg val 
	 * 
	 * @param keyalg keyalg
	 */
	public void setKeyalg(String keyalg)
	{
		if(keyalg != null)
		{
			_paramPresentDict.put("keyalg",  true);
			this.keyalg = keyalg;
		}
	}
	
	/**
	 * .keyname set keyname val 
	 * 
	 * @param keyname keyname
	 */
	public void setKeyname(String keyname)
	{
		if(keyname != null)
		{
			_paramPresentDict.put("keyname",  true);
			this.keyname = keyname;
		}
	}
	
	/**
	 * .lwname set lwname val 
	 * 
	 * @param lwname lwname
	 */
	public void setLwname(String lwname)
	{
		if(lwname != null)
		{
			_paramPresentDict.put("lwname",  true);
			this.lwname = lwname;
		}
	}
	
	/**
	 * .noexec set noexec val 
	 * 
	 * @param noexec noexec
	 */
	public void setNoexec(boolean noexec)
	{
		// The only assignment of noexec in this class; true makes ToString end with the noexec
		// token.
		_paramPresentDict.put("noexec",  true);
		this.noexec = noexec;
	}
	
	/**
	 * .operation set operation val 
	 * 
	 * @param operation operation
	 */
	public void setOperation(ENUM_EP_OPERATION operation)
	{
		// Null keeps the previous operation, so a prepared command cannot drop its operation
		// through this setter.
		if(operation != null)
		{
			_paramPresentDict.put("operation",  true);
			this.operation = operation;
		}
	}
	
	/**
	 * .password set password val 
	 * 
	 * @param password password
	 */
	public void setPassword(String password)
	{
		if(password != null)
		{
			_paramPresentDict.put("password",  true);
			this.password = password;
		}
	}
	
	/**
	 * .port set port val 
	 * 
	 * @param port port
	 */
	public void setPort(int port)
	{
		// Any int, including 0 or a value outside the valid port range, is accepted and later
		// written as is.
		_paramPresentDict.put("port",  true);
		this.port = port;
	}
	
	/**
	 * .protocol set protocol val 
	 * 
	 * @param protocol protocol
	 */
	public void setProtocol(ENUM_EP_PROTOCOL_TYPE protocol)
	{
		if(protocol != null)
		{
			_paramPresentDict.put("protocol",  true);
			this.protocol = protocol;
		}
	}
	
	/**
	 * .pub1name set pub1name val 
	 * 
	 * @param pub1name pub1name
	 */
	public void setPub1name(String pub1name)
	{
		if(pub1name != null)
		{
			_paramPresentDict.put("pub1name",  true);
			// Stored verbatim; ToString writes it after the retain switches of the first
			// publication.
			this.pub1name = pub1name;
		}
	}
	
	/**
	 * .pub2name set pub2name val 
	 * 
	 * @param pub2name pub2name
	 */
	public void setPub2name(String pub2name)
	{
		if(pub2name != null)
		{
			_paramPresentDict.put("pub2name",  true);
			this.pub2name = pub2name;
		}
	}
	
	/**
	 * .qoslw set qoslw val 
	 * 
	 * @param qoslw qoslw
	 */
	public void setQoslw(ENUM_EP_QOS qoslw)
	{
		if(qoslw != null)
		{
			_paramPresentDict.put("qoslw",  true);
			// Null keeps the previous last-will QoS and leaves its flag as it was.
			this.qoslw = qoslw;
		}
	}
	
	/**
	 * .qospub1 set qospub1 val 
	 * 
	 * @param qospub1 qospub1
	 */
	public void setQospub1(ENUM_EP_QOS qospub1)
	{
		if(qospub1 != null)
		{
			_paramPresentDict.put("qospub1",  true);
			this.qospub1 = qospub1;
		}
	}
	
	/**
	 * .qospub2 set qospub2 val 
	 * 
	 * @param qospub2 qospub2
	 */
	public void setQospub2(ENUM_EP_QOS qospub2)
	{
		if(qospub2 != null)
		{
			_paramPresentDict.put("qospub2",  true);
			this.qospub2 = qospub2;
		}
	}
	
	/**
	 * .qossub set qossub val 
	 * 
	 * @param qossub qossub
	 */
	public void setQossub(ENUM_EP_QOS qossub)
	{
		if(qossub != null)
		{
			_paramPresentDict.put("qossub",  true);
			this.qossub = qossub;
		}
	}
	
	/**
	 * .rcdelaymax set rcdelaymax val 
	 * 
	 * @param rcdelaymax rcdelaymax
	 */
	public void setRcdelaymax(int rcdelaymax)
	{
		// Not compared with rcdelaymin, here or in setRcdelaymin.
		_paramPresentDict.put("rcdelaymax",  true);
		this.rcdelaymax = rcdelaymax;
	}
	
	/**
	 * .rcdelaymin set rcdelaymin val 
	 * 
	 * @param rcdelaymin rcdelaymin
	 */
	public void setRcdelaymin(int rcdelaymin)
	{
		// Stored without checks; ToString writes it just before rcdelaymax.
		_paramPresentDict.put("rcdelaymin",  true);
		this.rcdelaymin = rcdelaymin;
	}
	
	/**
	 * .subname set subname val 
	 * 
	 * @param subname subname
	 */
	public void setSubname(String subname)
	{
		if(subname != null)
		{
			_paramPresentDict.put("subname",  true);
			this.subname = subname;
		}
	}
	
	/**
	 * .tenantid set tenantid val 
	 * 
	 * @param tenantid tenantid
	 */
	public void setTenantid(String tenantid)
	{
		if(tenantid != null)
		{
			_paramPresentDict.put("tenantid",  true);
			this.tenantid = tenantid;
		}
	}
	
	/**
	 * .type set type val 
	 * 
	 * @param type type
	 */
	public void setType(ENUM_EP_TYPE type)
	{
		if(type != null)
		{
			_paramPresentDict.put("type",  true);
			this.type = type;
		}
	}
	
	/**
	 * .url set url val 
	 * 
	 * @param url url
	 */
	public void setUrl(String url)
	{
		// Any text is accepted here, but FromString reads the url as the single space-separated
		// token after its node, so a url containing a space would not parse back whole.
		if(url != null)
		{
			_paramPresentDict.put("url",  true);
			this.url = url;
		}
	}
	
	/**
	 * .username set username val 
	 * 
	 * @param username username
	 */
	public void setUsername(String username)
	{
		// Null is ignored; the value is written verbatim by ToString, so a username containing a
		// dot or a comma would not survive being parsed back by FromString.
		if(username != null)
		{
			_paramPresentDict.put("username",  true);
			this.username = username;
		}
	}
}
