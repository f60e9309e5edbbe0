/*
 * Tests the financial-close check against bills saved in the static in-memory store. saveBill
 * stores one row, and viewOf puts a project with that id into a form view. Each test then checks
 * the returned boolean and the tips the view collected. The store is never cleared, so each test
 * uses its own project ids to keep other tests' bills out.
 */
package kd.pmgt.pmas.business.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectType;
import kd.bos.form.StandInFormView;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class ProjectExecstatusHelperTest {

    /**
     * Sets all five properties even when null, leaving a missing direction or source type unset;
     * projectId autoboxes to Long.
     */
    private static void saveBill(String entity, String name, String billNo, long projectId, String status,
                                 String payDirection, String sourceType) {
        DynamicObject bill = new DynamicObject(new DynamicObjectType(entity, name));
        bill.set("billno", billNo);
        bill.set("project", projectId);
        bill.set("billstatus", status);
        bill.set("paydirection", payDirection);
        bill.set("sourcetype", sourceType);
        BusinessDataServiceHelper.save(bill);
    }

    private static StandInFormView viewOf(long projectId) {
        DynamicObject project = new DynamicObject(new DynamicObjectType("project", "Project"));
        project.set("id", projectId);
        StandInFormView view = new StandInFormView();
        view.getModel().setValue("project", project);
        return view;
    }

    /**
     * Status B is neither TEMPSAVE's A nor CHECKED's C; the test expects it to block with exactly
     * one tip naming the bill.
     */
    @Test
    public void pendingBillBlocksTheCloseWithOneTip() {
        saveBill("pmct_paymentapply", "付款申请", "PA-1", 1L, "B", null, null);
        StandInFormView view = viewOf(1L);

        assertFalse(ProjectExecstatusHelper.checkReference(view));
        assertEquals(Collections.singletonList("付款申请单据（编号：PA-1）尚在审批中，项目不允许进行“财务关闭”。"),
                view.getTips());
    }

    @Test
    public void showErrorMessageFillsBillNameAndNumber() {
        StandInFormView view = new StandInFormView();

        ProjectExecstatusHelper.showErrorMessage("支出合同登记", "OC-7", view);

        assertEquals(Collections.singletonList("支出合同登记单据（编号：OC-7）尚在审批中，项目不允许进行“财务关闭”。"),
                view.getTips());
    }

    /**
     * Three pending bills on project 2 are all expected to match, yet only the total budget is
     * reported. So the check stops at the first hit and looks at total budgets before these
     * contracts, whatever the save order.
     */
    @Test
    public void firstPendingBillInTheWrittenOrderIsReported() {
        saveBill("pmct_outfinalsettle", "支出合同最终结算", "OFS-2", 2L, "B", "out", null);
        saveBill("pmct_incontract", "收入合同登记", "IC-2", 2L, "B", "in", null);
        saveBill("pmas_totalbudget", "项目总预算", "TB-2", 2L, "B", null, "total");
        StandInFormView view = viewOf(2L);

        assertFalse(ProjectExecstatusHelper.checkReference(view));
        assertEquals(Collections.singletonList("项目总预算单据（编号：TB-2）尚在审批中，项目不允许进行“财务关闭”。"),
                view.getTips());
    }

    /**
     * Each project-3 bill misses one condition: status A or C, or a direction or source type
     * unlike its entity's. The pending cost split belongs to project 4.
     */
    @Test
    public void settledOrOtherBillsDoNotBlock() {
        saveBill("pmct_paymentapply", "付款申请", "PA-3A", 3L, "A", null, null);
        saveBill("pmct_paymentapply", "付款申请", "PA-3C", 3L, "C", null, null);
        saveBill("pmct_outcontract", "支出合同登记", "OC-3", 3L, "B", "in", null);
        saveBill("pmct_incontract_settle", "收入合同结算", "ICS-3", 3L, "B", "out", null);
        saveBill("pmas_outbudget", "支出总预算单", "OB-3", 3L, "B", null, "in");
        saveBill("pmas_inbudget", "收入总预算单", "IB-3", 3L, "B", null, "total");
        saveBill("pmco_procostsplit", "项目成本拆分", "CS-4", 4L, "B", null, null);
        StandInFormView view = viewOf(3L);

        assertTrue(ProjectExecstatusHelper.checkReference(view));
        assertEquals(Collections.emptyList(), view.getTips());
    }

    /**
     * With no project in the view, the close is refused but no tip is shown.
     */
    @Test
    public void emptyProjectFieldStopsTheClose() {
        StandInFormView view = new StandInFormView();

        assertFalse(ProjectExecstatusHelper.checkReference(view));
        assertEquals(Collections.emptyList(), view.getTips());
    }
}
