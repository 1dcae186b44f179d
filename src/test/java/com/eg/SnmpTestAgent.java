package com.eg;

import java.util.Map;
import java.util.TreeMap;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/** An SNMP v1/v2c agent on 127.0.0.1 that answers GET, GETNEXT and GETBULK from a fixed table, for one community. */
final class SnmpTestAgent implements CommandResponder, AutoCloseable {
    /**
     * OID is Comparable, so the TreeMap keeps OIDs in SNMP order and higherEntry gives the GETNEXT
     * successor.
     */
    private final TreeMap<OID, Variable> mib = new TreeMap<>();
    private final String community;
    private final Snmp snmp;

    SnmpTestAgent(int port, String community, Map<String, String> values) throws Exception {
        this.community = community;
        values.forEach((oid, value) -> mib.put(new OID(oid), new OctetString(value)));
        snmp = new Snmp(new DefaultUdpTransportMapping(new UdpAddress("127.0.0.1/" + port)));
        snmp.addCommandResponder(this);
        snmp.listen();
    }

    @Override
    public void processPdu(CommandResponderEvent e) {
        PDU request = e.getPDU();
        // The community is compared with the event's security name; a null PDU or a mismatch
        // returns with the event left unprocessed.
        if (request == null || !community.equals(new String(e.getSecurityName())))
            return;
        // Cloning and then clearing keeps the request's header fields while emptying its bindings,
        // and the request ID is copied so the manager can match the answer.
        PDU response = (PDU) request.clone();
        response.setType(PDU.RESPONSE);
        response.clear();
        response.setRequestID(request.getRequestID());
        // GETBULK walks each binding max-repetitions times, at least once, and other types walk
        // once; with max-repetitions 3 and only two OIDs above the requested one, the walk returns
        // those two and then ends as below.
        int count = request.getType() == PDU.GETBULK ? Math.max(1, request.getMaxRepetitions()) : 1;
        for (VariableBinding vb : request.getVariableBindings()) {
            OID oid = vb.getOid();
            for (int i = 0; i < count; i++) {
                // GET uses only an exact match, while GETNEXT and GETBULK take the next higher
                // entry.
                Map.Entry<OID, Variable> next = request.getType() == PDU.GET
                        ? (mib.containsKey(oid) ? Map.entry(oid, mib.get(oid)) : null) : mib.higherEntry(oid);
                if (next == null) {
                    // A GET miss answers noSuchObject for that OID.
                    if (request.getType() == PDU.GET)
                        response.add(new VariableBinding(oid, org.snmp4j.smi.Null.noSuchObject));
                    else if (e.getMessageProcessingModel() == 0) {
                        response.setErrorStatus(PDU.noSuchName);
                        response.setErrorIndex(1);
                        response.add(vb);
                    } else
                        response.add(new VariableBinding(oid, org.snmp4j.smi.Null.endOfMibView));
                    // The walk for this binding stops at the first miss.
                    break;
                }
                response.add(new VariableBinding(next.getKey(), next.getValue()));
                // The next step starts from the OID just returned, so the repetitions move down
                // the table.
                oid = next.getKey();
            }
        }
        try {
            // The answer goes back through the dispatcher with the request's model, security
            // settings and state reference.
            e.getMessageDispatcher().returnResponsePdu(e.getMessageProcessingModel(), e.getSecurityModel(),
                    e.getSecurityName(), e.getSecurityLevel(), response, e.getMaxSizeResponsePDU(),
                    e.getStateReference(), new StatusInformation());
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
        // The event is marked processed only after a response has been sent.
        e.setProcessed(true);
    }

    @Override
    public void close() throws Exception {
        snmp.close();
    }
}
