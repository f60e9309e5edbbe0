/*
 * Decides, for the project chosen on a form, whether any of a fixed set of bill types still has a
 * bill linked to that project outside the temp-saved and checked states. checkReference reads the
 * project from the view's model and builds a project filter and a status filter once. It reuses
 * both in every query, adding a source-type or pay-direction filter for each bill type. Each query
 * goes through BusinessDataServiceHelper.load and asks only for id and bill number. On the first
 * hit, showErrorMessage puts a localized tip with that bill's type name and number on the same
 * view, and the caller gets false.
 */
package kd.pmgt.pmas.business.helper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.IFormView;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.pmgt.pmbs.common.enums.BudgetSourceTypeEnum;
import kd.pmgt.pmbs.common.enums.PayDirectionEnum;
import kd.pmgt.pmbs.common.enums.StatusEnum;

/**
 * 判断项目下相关单据是否尚在审批中
 */
public class ProjectExecstatusHelper {

    /**
     * Static and final and bound to this class, so its lines are tagged with this helper's name.
     * Only the catch block in checkReference writes to it.
     */
    private static final Log logger = LogFactory.getLog(ProjectExecstatusHelper.class);

    /**
     * 检查是否有审批中的数据，有则提示并返回false
     */
    public static Boolean checkReference(IFormView view) {
        // Bill types are checked in the fixed order below, and the first one with a match ends the
        // scan. Only one pending bill is reported even when several exist, so reordering the
        // blocks changes which bill the user sees. Returns false after the tip is shown, and true
        // when nothing is pending. Returns false without a tip when the check itself fails.
        try {
            // The project field must be filled. If it is empty, getLong throws and the catch below
            // stops the close.
            DynamicObject project = (DynamicObject) view.getModel().getValue("project");
            // Built once from the project's id and reused by every query below, so every load is
            // limited to bills of this one project.
            QFilter projectFilter = new QFilter("project", "=", project.getLong("id"));
            // A bill counts as pending when its status is anything other than temp-saved or
            // checked. A bill in either of those two states never blocks, while one in any other
            // state does. The same filter object is passed to every query.
            QFilter statusFilter = new QFilter("billstatus", "not in",
                    new String[]{StatusEnum.TEMPSAVE.getValue(), StatusEnum.CHECKED.getValue()});
            // Applies only to the outbudget query. The amount-modify query just before it has no
            // source-type filter, and this variable gets a new value before each later budget
            // query.
            QFilter sourceTypeFilter = new QFilter("sourcetype", "=", BudgetSourceTypeEnum.OUT.getValue());
            // 预算调整单
            DynamicObject[] approvalAmtModify = BusinessDataServiceHelper.load("pmas_approval_amtmodify", "id,billno",
                    new QFilter[]{projectFilter, statusFilter});
            // Only the array's length is tested. Element 0 is the bill reported, and since no sort
            // order is passed to load, which pending bill comes first is up to load.
            if (approvalAmtModify.length > 0) {
                String billNo = approvalAmtModify[0].getString("billNo");// 单据编号
                // The name comes from the entity type's display name in the current locale, not
                // from the bill's own data, so every bill of one type shows the same name.
                String billName = approvalAmtModify[0].getDynamicObjectType().getDisplayName().getLocaleValue();// 单据名称
                showErrorMessage(billName, billNo, view);
                // Returning here skips every later query, so the earlier in the order a pending
                // bill sits, the fewer loads run.
                return false;
            }
            // 支出总预算单
            DynamicObject[] pmasOutbudget = BusinessDataServiceHelper.load("pmas_outbudget", "id,billno",
                    new QFilter[]{projectFilter, statusFilter, sourceTypeFilter});
            // Only outbudget bills whose source type is OUT count here. Other bills of this type
            // are ignored even when pending.
            if (pmasOutbudget.length > 0) {
                String billNo = pmasOutbudget[0].getString("billNo");// 单据编号
                String billName = pmasOutbudget[0].getDynamicObjectType().getDisplayName().getLocaleValue();// 单据名称
                showErrorMessage(billName, billNo, view);
                return false;
            }
            // 收入总预算单
            sourceTypeFilter = new QFilter("sourcetype", "=", BudgetSourceTypeEnum.IN.getValue());
            DynamicObject[] pmasInbudget = BusinessDataServiceHelper.load("pmas_inbudget", "id,billno",
                    new QFilter[]{projectFilter, statusFilter, sourceTypeFilter});
            if (pmasInbudget.length > 0) {
                String billNo = pmasInbudget[0].getString("billNo");// 单据编号
                String billName = pmasInbudget[0].getDynamicObjectType().getDisplayName().getLocaleValue();// 单据名称
                showErrorMessage(billName, billNo, view);
                return false;
            }
            // 项目总预算
            sourceTypeFilter = new QFilter("sourcetype", "=", BudgetSourceTypeEnum.TOTAL.getValue());
            DynamicObject[] pmasTotalBudget = BusinessDataServiceHelper.load("pmas_totalbudget", "id,billno",
                    new QFilter[]{projectFilter, statusFilter, sourceTypeFilter});
            if (pmasTotalBudget.length > 0) {
                String billNo = pmasTotalBudget[0].getString("billNo");// 单据编号
                String billName = pmasTotalBudget[0].getDynamicObjectType().getDisplayName().getLocaleValue();// 单据名称
                showErrorMessage(billName, billNo, view);
                return false;
            }
            // 支出合同登记
            QFilter paydirectionFilter = new QFilter("paydirection", "=", PayDirectionEnum.OUT.getValue());
            DynamicObject[] outContract = BusinessDataServiceHelper.load("pmct_outcontract", "id,billno",
                    new QFilter[]{projectFilter, statusFilter, paydirectionFilter});
            if (outContract.length > 0) {
                String billNo = outContract[0].getString("billNo");// 单据编号
                String billName = outContract[0].getDynamicObjectType().getDisplayName().getLocaleValue();// 单据名称
                showErrorMessage(billName, billNo, view);
                return false;
            }
            // 收入合同登记
            paydirectionFilter = new QFilter("paydirection", "=", PayDirectionEnum.IN.getValue());
            DynamicObject[] inContract = BusinessDataServiceHelper.load("pmct_incontract", "id,billno",
                    new QFilter[]{projectFilter, statusFilter, paydirectionFilter});
            if (inContract.length > 0) {
                String billNo = inContract[0].getString("billNo");// 单据编号
                String billName = inContract[0].getDynamicObjectType().getDisplayName().getLocaleValue();// 单据名称
                showErrorMessage(billName, billNo, view);
                return false;
            }
            // 支出合同结算
            paydirectionFilter = new QFilter("paydirection", "=", PayDirectionEnum.OUT.getValue());
            DynamicObject[] outContractSettle = BusinessDataServiceHelper.load("pmct_outcontract_settle", "id,billno",
                    new QFilter[]{projectFilter, statusFilter, paydirectionFilter});
            if (outContractSettle.length > 0) {
                String billNo = outContractSettle[0].getString("billNo");// 单据编号
                String billName = outContractSettle[0].getDynamicObjectType().getDisplayName().getLocaleValue();// 单据名称
                showErrorMessage(billName, billNo, view);
                return false;
            }
            // 收入合同结算
            paydirectionFilter = new QFilter("paydirection", "=", PayDirectionEnum.IN.getValue());
            DynamicObject[] inContractSettle = BusinessDataServiceHelper.load("pmct_incontract_settle", "id,billno",
                    new QFilter[]{projectFilter, statusFilter, paydirectionFilter});
            if (inContractSettle.length > 0) {
                String billNo = inContractSettle[0].getString("billNo");// 单据编号
                String billName = inContractSettle[0].getDynamicObjectType().getDisplayName().getLocaleValue();// 单据名称
                showErrorMessage(billName, billNo, view);
                return false;
            }
            // 付款申请
            DynamicObject[] paymentApply = BusinessDataServiceHelper.load("pmct_paymentapply", "id,billno",
                    new QFilter[]{projectFilter, statusFilter});
            if (paymentApply.length > 0) {
                String billNo = paymentApply[0].getString("billNo");// 单据编号
                String billName = paymentApply[0].getDynamicObjectType().getDisplayName().getLocaleValue();// 单据名称
                showErrorMessage(billName, billNo, view);
                return false;
            }
            // 项目成本拆分
            DynamicObject[] costSplit = BusinessDataServiceHelper.load("pmco_procostsplit", "id,billno",
                    new QFilter[]{projectFilter, statusFilter});
            if (costSplit.length > 0) {
                String billNo = costSplit[0].getString("billNo");// 单据编号
                String billName = costSplit[0].getDynamicObjectType().getDisplayName().getLocaleValue();// 单据名称
                showErrorMessage(billName, billNo, view);
                return false;
            }
            // 收入合同变更
            paydirectionFilter = new QFilter("paydirection", "=", PayDirectionEnum.IN.getValue());
            DynamicObject[] inContractRevision = BusinessDataServiceHelper.load("pmct_incontractrevision", "id,billno",
                    new QFilter[]{projectFilter, statusFilter, paydirectionFilter});
            if (inContractRevision.length > 0) {
                String billNo = inContractRevision[0].getString("billNo");// 单据编号
                String billName = inContractRevision[0].getDynamicObjectType().getDisplayName().getLocaleValue();// 单据名称
                showErrorMessage(billName, billNo, view);
                return false;
            }
            // 支出合同变更
            paydirectionFilter = new QFilter("paydirection", "=", PayDirectionEnum.OUT.getValue());
            DynamicObject[] outContractRevision = BusinessDataServiceHelper.load("pmct_outcontractrevision", "id,billno",
                    new QFilter[]{projectFilter, statusFilter, paydirectionFilter});
            if (outContractRevision.length > 0) {
                String billNo = outContractRevision[0].getString("billNo");// 单据编号
                String billName = outContractRevision[0].getDynamicObjectType().getDisplayName().getLocaleValue();// 单据名称
                showErrorMessage(billName, billNo, view);
                return false;
            }
            // 收入合同索赔单
            paydirectionFilter = new QFilter("paydirection", "=", PayDirectionEnum.IN.getValue());
            DynamicObject[] inContractClaim = BusinessDataServiceHelper.load("pmct_inclaimbill", "id,billno",
                    new QFilter[]{projectFilter, statusFilter, paydirectionFilter});
            if (inContractClaim.length > 0) {
                String billNo = inContractClaim[0].getString("billNo");// 单据编号
                String billName = inContractClaim[0].getDynamicObjectType().getDisplayName().getLocaleValue();// 单据名称
                showErrorMessage(billName, billNo, view);
                return false;
            }
            // 支出合同索赔单
            paydirectionFilter = new QFilter("paydirection", "=", PayDirectionEnum.OUT.getValue());
            DynamicObject[] outContractClaim = BusinessDataServiceHelper.load("pmct_outclaimbill", "id,billno",
                    new QFilter[]{projectFilter, statusFilter, paydirectionFilter});
            if (outContractClaim.length > 0) {
                String billNo = outContractClaim[0].getString("billNo");// 单据编号
                String billName = outContractClaim[0].getDynamicObjectType().getDisplayName().getLocaleValue();// 单据名称
                showErrorMessage(billName, billNo, view);
                return false;
            }
            // 收入合同补充协议
            paydirectionFilter = new QFilter("paydirection", "=", PayDirectionEnum.IN.getValue());
            DynamicObject[] inAddAgreement = BusinessDataServiceHelper.load("pmct_inaddagreement", "id,billno",
                    new QFilter[]{projectFilter, statusFilter, paydirectionFilter});
            if (inAddAgreement.length > 0) {
                String billNo = inAddAgreement[0].getString("billNo");// 单据编号
                String billName = inAddAgreement[0].getDynamicObjectType().getDisplayName().getLocaleValue();// 单据名称
                showErrorMessage(billName, billNo, view);
                return false;
            }
            // 支出合同补充协议
            paydirectionFilter = new QFilter("paydirection", "=", PayDirectionEnum.OUT.getValue());
            DynamicObject[] outAddAgreement = BusinessDataServiceHelper.load("pmct_outaddagreement", "id,billno",
                    new QFilter[]{projectFilter, statusFilter, paydirectionFilter});
            if (outAddAgreement.length > 0) {
                String billNo = outAddAgreement[0].getString("billNo");// 单据编号
                String billName = outAddAgreement[0].getDynamicObjectType().getDisplayName().getLocaleValue();// 单据名称
                showErrorMessage(billName, billNo, view);
                return false;
            }
            // 收入合同最终结算
            paydirectionFilter = new QFilter("paydirection", "=", PayDirectionEnum.IN.getValue());
            DynamicObject[] inFinalSettle = BusinessDataServiceHelper.load("pmct_infinalsettle", "id,billno",
                    new QFilter[]{projectFilter, statusFilter, paydirectionFilter});
            if (inFinalSettle.length > 0) {
                String billNo = inFinalSettle[0].getString("billNo");// 单据编号
                String billName = inFinalSettle[0].getDynamicObjectType().getDisplayName().getLocaleValue();// 单据名称
                showErrorMessage(billName, billNo, view);
                return false;
            }
            // 支出合同最终结算
            paydirectionFilter = new QFilter("paydirection", "=", PayDirectionEnum.OUT.getValue());
            DynamicObject[] outFinalSettle = BusinessDataServiceHelper.load("pmct_outfinalsettle", "id,billno",
                    new QFilter[]{projectFilter, statusFilter, paydirectionFilter});
            if (outFinalSettle.length > 0) {
                String billNo = outFinalSettle[0].getString("billNo");// 单据编号
                String billName = outFinalSettle[0].getDynamicObjectType().getDisplayName().getLocaleValue();// 单据名称
                showErrorMessage(billName, billNo, view);
                return false;
            }
        } catch (Exception e) {
            // Only the exception's message is logged, so the log shows what failed but not where.
            // The user sees no tip for this case.
            logger.error(e.getMessage());
            // Any failure, a missing project included, stops the close, as pending bills may exist.
            return false;
        }

        // Reached only when all eighteen queries come back empty.
        return true;
    }

    /**
     * Public, so it can be called outside checkReference too. It only shows a tip and changes
     * neither the view's data nor any running operation. Blocking the close depends on the caller
     * acting on checkReference returning false.
     */
    public static void showErrorMessage(String billName, String billNo, IFormView view) {
        // The key and resource project look up a localized template with two numbered
        // placeholders: the bill name fills the first and the number the second. For example, a
        // bill type named X with bill number 001 gives a tip saying that bill X (number 001) is
        // still in approval and the project may not be financially closed. The empty Object array
        // passes no extra arguments to loadKDString.
        view.showTipNotification(String.format(ResManager.loadKDString(
                "%1$s单据（编号：%2$s）尚在审批中，项目不允许进行“财务关闭”。",
                "ProjectExecstatusHelper_0", "pmgt-pmsc-business", new Object[0]), billName, billNo));
    }

}
