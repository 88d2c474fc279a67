/*
 * Converts line-item XML beans for products, vendor offers and BBY offers into the matching SDP
 * service variant, offer, solution service variant and solution offer beans. Every converter takes
 * the same path: it wraps the input bean in its document type, serializes it into a byte buffer,
 * runs it through an XSLT file from the sdp-config directory, parses the output as the target
 * document, and overrides the status id from the input's Active or Inactive status. It then copies
 * the result into the caller's destination bean with set. The three solution converters also
 * adjust the profile collection by action. On Update they reload stored profiles through
 * PRMBBYDataAccess and put the transformed attributes on them; on New they make sure the first
 * profile carries the profile type id. The calls share only the logger and the two profile-type
 * values, and every exception goes to ExceptionHandlerManager instead of reaching the caller.
 */
package apps.csm.blds.cmm;

import apps.csm.blds.BLDSMessage;
import apps.csm.blds.common.EntityID;
import apps.csm.blds.common.StatusID;
import apps.csm.blds.prm.PRMBBYDataAccess;
import apps.csm.blds.utility.DataAccessManager;
import apps.sdp.common.ExceptionHandlerManager;
import apps.sdp.utility.logger.LoggingManager;

import com.accenture.xml.sdp.core.x1.prm.sdpattribute.Arrayofsdpattribute;
import com.accenture.xml.sdp.core.x1.prm.sdpprofile.Arrayofsdpprofile;
import com.accenture.xml.sdp.core.x1.prm.sdpprofile.Sdpprofile;
import com.accenture.xml.sdp.core.x1.prm.sdpprofile.Sdpprofiletype;
import com.accenture.xml.sdp.core.x1.som.sdpoffer.Sdpoffer;
import com.accenture.xml.sdp.core.x1.som.sdpoffer.SdpofferDocument;
import com.accenture.xml.sdp.core.x1.som.sdpsolutionoffer.Sdpsolutionoffer;
import com.accenture.xml.sdp.core.x1.som.sdpsolutionoffer.SdpsolutionofferDocument;
import com.accenture.xml.sdp.core.x1.som.sdpsolutionservicevariant.Sdpsolutionservicevariant;
import com.accenture.xml.sdp.core.x1.som.sdpsolutionservicevariant.SdpsolutionservicevariantDocument;
import com.accenture.xml.sdp.core.x1.tcm.sdpservicevariant.Sdpservicevariant;
import com.accenture.xml.sdp.core.x1.tcm.sdpservicevariant.SdpservicevariantDocument;
import com.accenture.xml.sdp.mantain.bbyOfferLineItem.BbyOfferLineItem;
import com.accenture.xml.sdp.mantain.bbyOfferLineItem.BbyOfferLineItemDocument;
import com.accenture.xml.sdp.mantain.productLineItem.ProductLineItem;
import com.accenture.xml.sdp.mantain.productLineItem.ProductLineItemDocument;
import com.accenture.xml.sdp.mantain.vendorOfferLineItem.VendorOfferLineItem;
import com.accenture.xml.sdp.mantain.vendorOfferLineItem.VendorOfferLineItemDocument;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Holds only static converters with no per-call state, so the methods can be called in any order
 * and each call works only on its own arguments.
 */
public class CMMBBYDataAccess
{
  /**
   * Named after the class's toString form, which is the word class followed by the fully qualified
   * class name.
   */
  private static LoggingManager LOGGER = new LoggingManager(
    CMMBBYDataAccess.class.toString());
  /**
   * Profile type id written on the solution service variant's profile for New items, and used on
   * Update to look up the stored profiles.
   */
  private static int SDP_SOLUTION_SERVICE_VARIANT_PROFILE_TYPE = 5;
  /**
   * Profile type id written on the solution offer's profile for New items, and used on Update to
   * look up the stored profiles of a solution offer.
   */
  private static int SDP_SOLUTION_OFFER_PROFILE_TYPE = 9;
  /**
   * Log texts: each is joined with a bean's string form only inside a logDebug guard, so no XML
   * text is built when debug logging is off.
   */
  private static final String INPUT_PARAMETER_PRODUCT_LINE_ITEM = "Input Parameter ProductLineItem \n";
  private static final String METHOD_END_AND_RETURN_SOLUTION_OFFER_VALUE = "Method end and return SolutionOffer value=\n";
  private static final String PROFILE_COLLECTION_SETTING_ON_SOLUTION_OFFER = "ProfileCollection Setting on SolutionOffer =\n";
  private static final String INSIDE_DI_PROFILE_COLLECTION_EXISTING = "Inside di profileCollection existing";
  private static final String INPUT_PARAMETER_SDPSERVICEVARIANT = "Input Parameter Sdpservicevariant \n";
  private static final String INSIDE_IF_PROFILE_COLLECTION_NULL = "Inside if profileCollection ==null";
  private static final String INSIDE_IF_ACTION_NEW = "Inside if Action New";
  /**
   * Action values are compared against the action's toString, so the match is exact and
   * case-sensitive.
   */
  private static final String NEW = "New";
  private static final String PROFILE_SETTING_ON_SOLUTION_OFFER = "Profile setting on SolutionOffer =\n";
  private static final String INSIDE_IF_ACTION_UPDATE = "Inside if action Update";
  private static final String UPDATE = "Update";
  private static final String INSIDE_IF_STATUS_INACTIVE = "Inside if status Inactive";
  /**
   * Status values are also matched exactly against the status's toString; any other text leaves
   * the status the stylesheet produced.
   */
  private static final String INACTIVE = "Inactive";
  private static final String INSIDE_IF_STATUS_ACTIVE = "Inside if status Active";
  private static final String ACTIVE = "Active";
  private static final String SOLUTION_OFFER_TRANSFORMED_VALUE = "SolutionOffer transformed value=\n";
  private static final String EXECUTING_TRANSFORMATION = "Executing transformation";
  private static final String INSTANTIATE_TRANSFORMATION_FACTORY = "Instantiate Transformation Factory";
  /**
   * Stylesheet names begin with a slash because they are appended straight to the sdp-config
   * directory name.
   */
  private static final String CMM_BBYOFFER_SOL_OFFER_XSLT = "/BBYOffer_SolOffer.xslt";
  private static final String INPUT_PARAMETER_SDP_SOLUTIONOFFER = "Input Parameter SdpSolutionoffer \n";
  private static final String INPUT_PARAMETER_BBYOFFER_LINE_ITEM = "Input Parameter BBYOfferLineItem \n";
  private static final String INSIDE_METHOD_CONVERT_BBYOFFER_TO_SOLUTION_OFFER = "Inside Method convertBBYOfferToSolutionOffer";
  private static final String METHOD_END_AND_RETURN_SDP_OFFER_VALUE = "Method end and return SdpOffer value=\n";
  private static final String INSIDE_STATUS_EQUALS_INACTIVE = "Inside status equals Inactive";

  private static final String CMM_BBYOFFER_OFFER_XSLT = "/BBYOffer_Offer.xslt";
  private static final String EXECUTE_TRANSFORMATION = "Execute transformation";
  private static final String OFFER_TRANSFORMED_VALUE = "Offer transformed value =\n";
  private static final String INSIDE_STATUS_EQUALS_ACTIVE = "Inside status equals Active";
  private static final String INSTANTIATE_TRANSFORMER_FACTORY = "Instantiate TransformerFactory";
  private static final String SERVICE_VARIANT_TRANSFORMED = "ServiceVariant transformed =\n";
  private static final String INSIDE_IF_PRODUCT_STATUS_ACTIVE = "Inside if product status Active";
  private static final String INSIDE_IF_PRODUCT_STATUS_INACTIVE = "Inside if product status Inactive";
  private static final String METHOD_END_AND_RETURN_SERVICE_VARIANT = "Method end and return ServiceVariant=\n";
  private static final String INPUT_PARAMETER_SDPSOLUTIONSERVICEVARIANT = "Input Parameter Sdpsolutionservicevariant \n";
  private static final String CMM_PRODUCT_SOL_SV_XSLT = "/Product_SolSV.xslt";
  private static final String SOLUTION_SERVICE_VARIANT_TRANSFORMED = "SolutionServiceVariant transformed =\n";
  /**
   * THis method is used to Convert Product Line Item XML to Service Variant XML
   * using XSLT Transformation.
   *
   * @param product Source XML.
   * @param sv Destination XML.
   */
  public static void convertProductToServiceVariant(
    ProductLineItem product, Sdpservicevariant sv)
  {
    // All the work sits in one try block. Any failure, from the null check through parsing, goes
    // to ExceptionHandlerManager and the method returns normally. sv is written only by the set
    // near the end, so a failure before that leaves sv as it was.
    try
    {
      // Input logging runs before the null check, so a null argument is logged as the text null
      // rather than failing here.
      if (LoggingManager.logDebug())
      {
        LOGGER.logMessage(
          new BLDSMessage(
            INPUT_PARAMETER_PRODUCT_LINE_ITEM
          + product));
      }

      if (LoggingManager.logDebug())
      {
        LOGGER.logMessage(
          new BLDSMessage(
            INPUT_PARAMETER_SDPSERVICEVARIANT
          + sv));
      }

      // Both beans are required: product is the data that is serialized, and sv receives the
      // result. Throwing here sends this case to the catch block below.
      if (product == null || sv == null)
      {
        throw new Exception("Input parameters are null");
      }

      //Load XSLT Transformations
      File xsltFile = new File("sdp-config" + "/Product_SV.xslt");
      // The stylesheet path is relative, so it resolves against the process working directory. The
      // file is only read when the transformer is built below.
      Source xsltSource = new StreamSource(xsltFile);

      //Convert Product object to a stream
      ProductLineItemDocument productDoc =
        ProductLineItemDocument.Factory.newInstance();
      // Wrapping the bean in its document type gives it a root element, so save writes a whole XML
      // document for the stylesheet to match.
      productDoc.setProductLineItem(product);
      ByteArrayOutputStream  bao = new ByteArrayOutputStream();
      productDoc.save(bao);
      // toByteArray returns a copy of the buffer, so this stream keeps the serialized product even
      // after bao is reset and reused for the output.
      ByteArrayInputStream input = new ByteArrayInputStream(bao.toByteArray());

      //Convert Product(input) stream to a source
      Source xmlSource = new StreamSource(input);
      // Closing a ByteArrayInputStream has no effect, so the StreamSource can still read it during
      // transform.
      input.close();

      if (LoggingManager.logDebug())
      {
        LOGGER.logMessage(
          new BLDSMessage(INSTANTIATE_TRANSFORMER_FACTORY));
      }

      //Create Transformer
      TransformerFactory transFact = TransformerFactory.newInstance();
      // A new factory and transformer are built on every call, so the stylesheet is compiled each
      // time and no transformer is shared between calls or threads.
      Transformer trans = transFact.newTransformer(xsltSource);
      // Empties bao so that it can collect the transform output. The source bytes stay in the
      // array copied above.
      bao.reset();

      if (LoggingManager.logDebug())
      {
        LOGGER.logMessage(
          new BLDSMessage(EXECUTE_TRANSFORMATION));
      }
      //Do the Transformation
      trans.transform(xmlSource,new StreamResult(bao));
      // The transformed bytes are read back by the typed factory, which gives a service variant
      // bean whose fields can be changed below.
      InputStream instream = new ByteArrayInputStream(bao.toByteArray());

      SdpservicevariantDocument svTrans = SdpservicevariantDocument.Factory.parse(instream);

      if (LoggingManager.logDebug())
      {
        LOGGER.logMessage(
          new BLDSMessage(SERVICE_VARIANT_TRANSFORMED
          + svTrans));
      }

      // Status override: Active sets StatusID.Active and Inactive sets StatusID.Inactive. A null
      // status or any other text keeps the statusid the stylesheet produced. For example, a
      // product with status Active ends up with StatusID.Active whatever the stylesheet wrote.
      if (product.getStatus() != null && ACTIVE.equals(product.getStatus().toString()))
      {
        if (LoggingManager.logDebug())
              LOGGER.logMessage(new BLDSMessage(INSIDE_IF_PRODUCT_STATUS_ACTIVE));
        svTrans.getSdpservicevariant().setStatusid(StatusID.Active);
      }

      // Checked apart from Active. A status can't equal both strings, so at most one of the two
      // overrides runs.
      if (product.getStatus() != null && INACTIVE.equals(product.getStatus().toString()))
      {
        if (LoggingManager.logDebug())
          LOGGER.logMessage(new BLDSMessage(INSIDE_IF_PRODUCT_STATUS_INACTIVE));
        svTrans.getSdpservicevariant().setStatusid(StatusID.Inactive);
      }

      // The method returns nothing. Its result is delivered by set, which replaces the content of
      // the caller's sv with the transformed service variant.
      sv.set(svTrans.getSdpservicevariant());

      if (LoggingManager.logDebug())
      {
        LOGGER.logMessage(
          new BLDSMessage(METHOD_END_AND_RETURN_SERVICE_VARIANT
            + sv));
      }

    }
    catch (Exception e)
    {
      ExceptionHandlerManager.handleException(e);
    }
  }
   /**
   * THis method is used to Convert Vendor Offer Line Item XML to Offer XML
   * using XSLT Transformation.
   *
   * @param voffer Source XML.
   * @param offer Destination XML.
   */
  public static void convertVendorOfferToOffer(VendorOfferLineItem voffer, Sdpoffer offer)
  {
    // Follows the same serialize, transform, parse and status steps as the product converter, but
    // with the vendor offer stylesheet and an offer as the target.
    try
    {
      if (LoggingManager.logDebug())
      {
              LOGGER.logMessage(new BLDSMessage("Inside Method convertVendorOfferToOffer"));
      }

      if (LoggingManager.logDebug())
      {
        LOGGER.logMessage(
          new BLDSMessage("Input Parameter VendorOfferLineItem \n"
          + voffer));
      }

      if (LoggingManager.logDebug())
      {
        LOGGER.logMessage(
          new BLDSMessage("Input Parameter Sdpoffer \n"
          + offer));
      }
      // Same guard as the other converters: a null voffer or offer is turned into an exception for
      // the handler, and offer is left unchanged.
      if (voffer == null || offer == null)
      {
          throw new Exception("Input parameters are null");
      }

      // VendorOffer_Offer.xslt is resolved against the working directory, like every stylesheet in
      // this class.
      File xsltFile = new File("sdp-config" + "/VendorOffer_Offer.xslt");
      Source xsltSource = new StreamSource(xsltFile);

      // The vendor offer bean is wrapped in its document so that save writes a rooted XML
      // document.
      VendorOfferLineItemDocument vofferDoc = VendorOfferLineItemDocument.Factory.newInstance();
      vofferDoc.setVendorOfferLineItem(voffer);

      ByteArrayOutputStream  bao = new ByteArrayOutputStream();
      vofferDoc.save(bao);

      // A copy of the serialized vendor offer; closing this stream below does not stop the
      // transformer from reading it.
      ByteArrayInputStream input = new ByteArrayInputStream (bao.toByteArray());
      Source xmlSource = new StreamSource(input);
      input.close();

      if (LoggingManager.logDebug())
      {
              LOGGER.logMessage(new BLDSMessage(INSTANTIATE_TRANSFORMATION_FACTORY));
      }
      TransformerFactory transFact = TransformerFactory.newInstance();
      if (LoggingManager.logDebug())
      {
              LOGGER.logMessage(new BLDSMessage("Execute Transformation"));
      }
      // The transformer is built before bao is reset. The source bytes were already copied into
      // input, so the order of these two steps does not matter to the transform.
      Transformer trans = transFact.newTransformer(xsltSource);
      bao.reset();
      trans.transform(xmlSource,new StreamResult(bao));

      InputStream instream = new ByteArrayInputStream (bao.toByteArray());
      // The stylesheet output is parsed as an offer document, and its Sdpoffer is what gets its
      // status changed and is copied out.
      SdpofferDocument offerTrans = SdpofferDocument.Factory.parse(instream);
      if (LoggingManager.logDebug())
      {
              LOGGER.logMessage(new BLDSMessage(OFFER_TRANSFORMED_VALUE+offerTrans));
      }

      // Only the exact strings Active and Inactive change the offer's statusid. Any other status
      // keeps the value the stylesheet set.
      if (voffer.getStatus() != null && ACTIVE.equals(voffer.getStatus().toString()))
      {
        if (LoggingManager.logDebug())
                LOGGER.logMessage(new BLDSMessage("Inside If status equals Active"));
        offerTrans.getSdpoffer().setStatusid(StatusID.Active);
      }
      if (voffer.getStatus() != null && INACTIVE.equals(voffer.getStatus().toString()))
      {
        if (LoggingManager.logDebug())
                LOGGER.logMessage(new BLDSMessage("Inside If status equals Inactive"));
        offerTrans.getSdpoffer().setStatusid(StatusID.Inactive);
      }

      // Copies the transformed offer into the caller's bean, which is the only output of this
      // method.
      offer.set(offerTrans.getSdpoffer());

      if (LoggingManager.logDebug())
      {
              LOGGER.logMessage(new BLDSMessage(METHOD_END_AND_RETURN_SDP_OFFER_VALUE+offer));
      }
    }
    catch (Exception e)
    {
      ExceptionHandlerManager.handleException(e);
    }
  }

  /**
   * THis method is used to Convert Product Line Item XML to SOL Service Variant XML
   * using XSLT Transformation.
   *
   * @param product Source XML.
   * @param solsv Destination XML.
   * @param pDAM Data access manager used to load existing profiles.
   */
  public static void convertProductToSolutionServiceVariant(ProductLineItem product, Sdpsolutionservicevariant solsv,DataAccessManager pDAM)
  {
    // Does the product conversion with the Product_SolSV stylesheet and the status override, then
    // rebuilds the profile collection according to the product's action. pDAM is used only on
    // Update.
    try
    {
      if (LoggingManager.logDebug())
      {
        LOGGER.logMessage(
          new BLDSMessage(
            INPUT_PARAMETER_PRODUCT_LINE_ITEM
          + product));
      }
      if (LoggingManager.logDebug())
      {
        LOGGER.logMessage(
          new BLDSMessage(
            INPUT_PARAMETER_SDPSOLUTIONSERVICEVARIANT
          + solsv));
      }

      // The null check covers product and solsv but not pDAM. pDAM is only dereferenced on the
      // Update path.
      if (product == null || solsv == null)
      {
        throw new Exception("Input parameters are null");
      }

      // Product_SolSV.xslt produces a solution service variant document instead of the plain
      // service variant made by the first converter.
      File xsltFile = new File("sdp-config" + CMM_PRODUCT_SOL_SV_XSLT);
      Source xsltSource = new StreamSource(xsltFile);

      ProductLineItemDocument productDoc =
        ProductLineItemDocument.Factory.newInstance();
      productDoc.setProductLineItem(product);
      ByteArrayOutputStream  bao = new ByteArrayOutputStream();
      productDoc.save(bao);
      ByteArrayInputStream input = new ByteArrayInputStream (bao.toByteArray());
      Source xmlSource = new StreamSource(input);
      // The stream is closed right after the source wraps it; for a ByteArrayInputStream this
      // changes nothing, so transform still reads the product bytes.
      input.close();

      if (LoggingManager.logDebug())
      {
              LOGGER.logMessage(new BLDSMessage(INSTANTIATE_TRANSFORMER_FACTORY));
      }
      TransformerFactory transFact = TransformerFactory.newInstance();
      Transformer trans = transFact.newTransformer(xsltSource);
      // Frees bao for the transform output once the product bytes are held by input.
      bao.reset();
      if (LoggingManager.logDebug())
      {
              LOGGER.logMessage(new BLDSMessage("Execute trasformation"));
      }
      trans.transform(xmlSource,new StreamResult(bao));
      InputStream instream = new ByteArrayInputStream (bao.toByteArray());

      // The parsed solution service variant is changed in place by the status and profile steps
      // below before it is copied out.
      SdpsolutionservicevariantDocument solsvTrans = SdpsolutionservicevariantDocument.Factory.parse(instream);

      if (LoggingManager.logDebug())
      {
        LOGGER.logMessage(
          new BLDSMessage(SOLUTION_SERVICE_VARIANT_TRANSFORMED
          + solsvTrans));
      }

      // Same status mapping as the other converters: Active and Inactive override the statusid,
      // and anything else keeps the transformed value.
      if (product.getStatus() != null && ACTIVE.equals(product.getStatus().toString()))
      {
        if (LoggingManager.logDebug())
                LOGGER.logMessage(new BLDSMessage(INSIDE_IF_PRODUCT_STATUS_ACTIVE));
        solsvTrans.getSdpsolutionservicevariant().setStatusid(StatusID.Active);
      }
      if (product.getStatus() != null && INACTIVE.equals(product.getStatus().toString()))
      {
        if (LoggingManager.logDebug())
                LOGGER.logMessage(new BLDSMessage(INSIDE_IF_PRODUCT_STATUS_INACTIVE));
        solsvTrans.getSdpsolutionservicevariant().setStatusid(StatusID.Inactive);
      }

      // getAction is dereferenced without a null check, so a product with no action raises an
      // exception that goes to the handler and leaves solsv unchanged.
      if (UPDATE.equals(product.getAction().toString()))
      {
        if (LoggingManager.logDebug())
                LOGGER.logMessage(new BLDSMessage("Inside action Update"));
        // A PRMBBYDataAccess is built on each Update, on the caller's data access manager, to read
        // the stored profiles.
        PRMBBYDataAccess prm =  new PRMBBYDataAccess(pDAM);
        // Takes the attributes of the first profile the stylesheet produced. The transformed bean
        // must already hold a profile collection with at least one profile; otherwise the
        // exception goes to the handler.
        Arrayofsdpattribute attributes = solsvTrans.getSdpsolutionservicevariant().getProfilecollection().getSdpprofileArray(0).getAttributecollection();
        // Loads the stored profiles of this solution service variant by its id, the
        // SDPSolutionServiceVariant entity and profile type 5. Only their attributes are replaced
        // below, so the other stored profile data is carried into the result.
        Arrayofsdpprofile profilesNew =  prm.loadProfilesOfEntityByProfileTypeLite(
          solsvTrans.getSdpsolutionservicevariant().getId(),
          EntityID.SDPSolutionServiceVariant,
          SDP_SOLUTION_SERVICE_VARIANT_PROFILE_TYPE);

        // A new, empty attribute collection is created on the first loaded profile, filled with a
        // copy of the transformed attributes, and stored back on that profile.
        Arrayofsdpattribute attributesNew = profilesNew.getSdpprofileArray(0).addNewAttributecollection();
        attributesNew.set(attributes);
        profilesNew.getSdpprofileArray(0).setAttributecollection(attributesNew);
        if (LoggingManager.logDebug())
                LOGGER.logMessage(new BLDSMessage("Profile setting on SolutionSv=\n"+profilesNew));
        // The loaded profiles, now holding the transformed attributes, replace the profile
        // collection the stylesheet produced.
        solsvTrans.getSdpsolutionservicevariant().setProfilecollection(profilesNew);
      }
      else if (NEW.equals(product.getAction().toString()))
      {
        // For New items the first profile must carry the solution service variant profile type,
        // whether or not the stylesheet made a profile collection.
        if (LoggingManager.logDebug())
          LOGGER.logMessage(new BLDSMessage("Inside action New"));

        Arrayofsdpprofile profiles =null;
        if (solsvTrans.getSdpsolutionservicevariant().getProfilecollection() == null)
          {
            if (LoggingManager.logDebug())
              LOGGER.logMessage(new BLDSMessage("Inside If profileCollection null"));
            // With no collection, a new one is created holding one profile. That profile gets a
            // new profile type with id 5.
            profiles  = solsvTrans.getSdpsolutionservicevariant().addNewProfilecollection();
            Sdpprofile profile = profiles.addNewSdpprofile();
            Sdpprofiletype ptype = profile.addNewProfiletype();
            ptype.setId(SDP_SOLUTION_SERVICE_VARIANT_PROFILE_TYPE);
            profile.setProfiletype(ptype);
            // Worked case: the new collection starts empty and addNewSdpprofile makes its size 1,
            // so size minus 1 writes the typed profile back at index 0.
            profiles.setSdpprofileArray(profiles.sizeOfSdpprofileArray()-1,profile);
            if (LoggingManager.logDebug())
              LOGGER.logMessage(new BLDSMessage("Profile setting on SolutionServiceVariant=\n"+profile));
            solsvTrans.getSdpsolutionservicevariant().setProfilecollection(profiles);
          }
          else
          {
            if (LoggingManager.logDebug())
              LOGGER.logMessage(new BLDSMessage("Inside else profileCollection existing"));
            profiles = solsvTrans.getSdpsolutionservicevariant().getProfilecollection();
            // When a collection exists, only its first profile gets the type id; any further
            // profiles stay as transformed.
            Sdpprofile profile = profiles.getSdpprofileArray(0);
            Sdpprofiletype ptype = profile.addNewProfiletype();
            ptype.setId(SDP_SOLUTION_SERVICE_VARIANT_PROFILE_TYPE);
            profile.setProfiletype(ptype);
            profiles.setSdpprofileArray(0,profile);
            if (LoggingManager.logDebug())
                LOGGER.logMessage(new BLDSMessage("ProfileCollection Setting on SolutionServiceVariant =\n"+profiles));
            solsvTrans.getSdpsolutionservicevariant().setProfilecollection(profiles);
          }
      }

      // Copies the finished solution service variant into the caller's solsv. For an action other
      // than Update or New, the profiles are copied exactly as the stylesheet made them.
      solsv.set(solsvTrans.getSdpsolutionservicevariant());

      if (LoggingManager.logDebug())
      {
        LOGGER.logMessage(
          new BLDSMessage("Method end and return SolutionServiceVariant=\n"+solsv));
      }
    }
    catch(Exception e)
    {
         ExceptionHandlerManager.handleException(e);
    }
  }

  /**
   * THis method is used to Convert Vendor Offer Line Item XML to SOL Offer XML
   * using XSLT Transformation.
   *
   * @param voffer Source XML.
   * @param soloffer Destination XML.
   * @param pDAM Data access manager used to load existing profiles.
   */
  public static void convertVendorOfferToSolutionOffer(VendorOfferLineItem voffer, Sdpsolutionoffer soloffer,DataAccessManager pDAM)
  {
    // Converts a vendor offer into a solution offer in the same steps as the product solution
    // converter. Profile type 9 and the SDPSolutionOffer entity are used for the profile handling.
    try
    {
      if (LoggingManager.logDebug())
      {
              LOGGER.logMessage(new BLDSMessage("Inside Method convertVendorOfferToSolutionOffer"));
      }

      if (LoggingManager.logDebug())
      {
        LOGGER.logMessage(
          new BLDSMessage("Input Parameter VendorOfferLineItem \n"
          + voffer));
      }

      if (LoggingManager.logDebug())
      {
        LOGGER.logMessage(
          new BLDSMessage("Input Parameter Sdpsolutionoffer \n"
          + soloffer));
      }

      // pDAM is not checked here; a null pDAM only matters on the Update path, where
      // PRMBBYDataAccess is built from it.
      if (voffer == null || soloffer == null)
      {
        throw new Exception("Input parameters are null");
      }

      // VendorOffer_SolOffer.xslt turns the vendor offer document into a solution offer document.
      File xsltFile = new File("sdp-config" + "/VendorOffer_SolOffer.xslt");
      Source xsltSource = new StreamSource(xsltFile);

      VendorOfferLineItemDocument vofferDoc =
        VendorOfferLineItemDocument.Factory.newInstance();
      vofferDoc.setVendorOfferLineItem(voffer);
      ByteArrayOutputStream  bao = new ByteArrayOutputStream();
      // Serializes the wrapped vendor offer into bao. That buffer is copied once for input and
      // then reused for the transform output.
      vofferDoc.save(bao);
      ByteArrayInputStream input = new ByteArrayInputStream
 (bao.toByteArray());
      Source xmlSource = new StreamSource
(input);
      input.close();

      if (LoggingManager.logDebug())
      {
              LOGGER.logMessage(new BLDSMessage(INSTANTIATE_TRANSFORMATION_FACTORY));
      }
      TransformerFactory transFact = TransformerFactory.newInstance();
      if (LoggingManager.logDebug())
      {
              LOGGER.logMessage(new BLDSMessage(EXECUTE_TRANSFORMATION));
      }

      Transformer trans = transFact.newTransformer(xsltSource);
      // bao is cleared only after its bytes were copied into input, so the transform source is not
      // affected.
      bao.reset();
      trans.transform(xmlSource,new StreamResult(bao));


      InputStream instream = new ByteArrayInputStream(bao.toByteArray());
      // The stylesheet output is parsed as a solution offer document; the statusid and profile
      // collection below are set on this bean.
      SdpsolutionofferDocument solofferTrans =
        SdpsolutionofferDocument.Factory.parse(instream);
      if (LoggingManager.logDebug())
      {
              LOGGER.logMessage(new BLDSMessage("SolutionOffer Transformed value=\n"
              +solofferTrans));
      }

      // Active or Inactive vendor status overrides the transformed statusid; a null or other
      // status leaves it as produced.
      if (voffer.getStatus()!= null && ACTIVE.equals(voffer.getStatus().toString()))
      {
        if (LoggingManager.logDebug())
                LOGGER.logMessage(new BLDSMessage("Inside if status equals Active"));
        solofferTrans.getSdpsolutionoffer().setStatusid(StatusID.Active);
      }

      if (voffer.getStatus()!= null && INACTIVE.equals(voffer.getStatus().toString()))
      {
        if (LoggingManager.logDebug())
                LOGGER.logMessage(new BLDSMessage("Inside if status equals Inactive"));
        solofferTrans.getSdpsolutionoffer().setStatusid(StatusID.Inactive);
      }

      // Update and New are tested with two separate ifs rather than else if. An action can't equal
      // both strings, so at most one branch runs, and any other action leaves the profiles as
      // transformed.
      if (UPDATE.equals(voffer.getAction().toString()))
      {
        if (LoggingManager.logDebug())
                LOGGER.logMessage(new BLDSMessage("Inside action equals Update"));
        PRMBBYDataAccess prm =  new PRMBBYDataAccess(pDAM);
        // Reads the attributes of the first transformed profile. The stylesheet output must
        // therefore contain a profile collection with at least one profile for Update items.
        Arrayofsdpattribute attributes = solofferTrans.getSdpsolutionoffer().getProfilecollection().getSdpprofileArray(0).getAttributecollection();
        // Stored profiles are found by the solution offer's id, the SDPSolutionOffer entity and
        // profile type 9. The first one receives the transformed attributes.
        Arrayofsdpprofile profilesNew =  prm.loadProfilesOfEntityByProfileTypeLite(
          solofferTrans.getSdpsolutionoffer().getId(),
          EntityID.SDPSolutionOffer,
          SDP_SOLUTION_OFFER_PROFILE_TYPE);
        // The first loaded profile gets a new attribute collection that holds a copy of the
        // transformed attributes, so its other stored fields stay as loaded.
        Arrayofsdpattribute attributesNew = profilesNew.getSdpprofileArray(0).addNewAttributecollection();
        attributesNew.set(attributes);
        profilesNew.getSdpprofileArray(0).setAttributecollection(attributesNew);
        if (LoggingManager.logDebug())
                LOGGER.logMessage(new BLDSMessage("Profile setting on SolutionOffer=\n"+profilesNew));
        // The loaded and updated profiles replace the profile collection the stylesheet produced.
        solofferTrans.getSdpsolutionoffer().setProfilecollection(profilesNew);
      }

      if (NEW.equals(voffer.getAction().toString()))
      {
        if (LoggingManager.logDebug())
                LOGGER.logMessage(new BLDSMessage("Inside action equals New"));
        Arrayofsdpprofile profiles =null;
        // For New items, a missing profile collection is created. An existing one has only its
        // first profile typed.
        if (solofferTrans.getSdpsolutionoffer().getProfilecollection() == null)
        {
          if (LoggingManager.logDebug())
                  LOGGER.logMessage(new BLDSMessage(INSIDE_IF_PROFILE_COLLECTION_NULL));
          profiles  = solofferTrans.getSdpsolutionoffer().addNewProfilecollection();
          Sdpprofile profile = profiles.addNewSdpprofile();
          Sdpprofiletype ptype = profile.addNewProfiletype();

          ptype.setId(SDP_SOLUTION_OFFER_PROFILE_TYPE);
          profile.setProfiletype(ptype);
          // The profile was just added to an empty collection, so size 1 minus 1 puts it back at
          // index 0.
          profiles.setSdpprofileArray(profiles.sizeOfSdpprofileArray()-1,profile);
          if (LoggingManager.logDebug())
                  LOGGER.logMessage(new BLDSMessage("Profile setting on SolutionOffer=\n"+profiles));
          solofferTrans.getSdpsolutionoffer().setProfilecollection(profiles);
        }
        else
        {
          if (LoggingManager.logDebug())
                  LOGGER.logMessage(new BLDSMessage("Inside else profileCollection existing"));
          profiles = solofferTrans.getSdpsolutionoffer().getProfilecollection();
          // Index 0 must exist when a collection is present; an empty collection raises an
          // exception that goes to the handler.
          Sdpprofile profile = profiles.getSdpprofileArray(0);
          Sdpprofiletype ptype = profile.addNewProfiletype();

          ptype.setId(SDP_SOLUTION_OFFER_PROFILE_TYPE);
          profile.setProfiletype(ptype);
          profiles.setSdpprofileArray(0,profile);
          if (LoggingManager.logDebug())
                  LOGGER.logMessage(new BLDSMessage(PROFILE_COLLECTION_SETTING_ON_SOLUTION_OFFER+profiles));
          solofferTrans.getSdpsolutionoffer().setProfilecollection(profiles);
        }
      }
      // Writes the result into the caller's soloffer, which is the only output of this method.
      soloffer.set(solofferTrans.getSdpsolutionoffer());


      if (LoggingManager.logDebug())
      {
        LOGGER.logMessage(new BLDSMessage("Method end and return SdpSolutionOffer value \n"
          +soloffer));
      }

    }
    catch(Exception e)
    {
       ExceptionHandlerManager.handleException(e);
    }
  }


  /**
   * THis method is used to Convert BBY Offer Collection XML to Offer XML
   * using XSLT Transformation.
   *
   * @param boffer Source XML.
   * @param offer Destination XML.
   */
  public static void convertBBYOfferToOffer(BbyOfferLineItem boffer, Sdpoffer offer)
  {
    // Same steps as the vendor offer to offer converter, but the source is a BBY offer line item
    // and the stylesheet is BBYOffer_Offer.xslt.
    try
    {
      if (LoggingManager.logDebug())
      {
        LOGGER.logMessage(
          new BLDSMessage(
            "Inside Method convertBBYOfferToOffer"));
      }

      if (LoggingManager.logDebug())
      {
        LOGGER.logMessage(
          new BLDSMessage(
    INPUT_PARAMETER_BBYOFFER_LINE_ITEM
          + boffer));
      }
      if (LoggingManager.logDebug())
      {
        LOGGER.logMessage(
          new BLDSMessage(
    "Input Parameter Sdpoffer \n"
          + offer));
      }
      // Unlike the other guards, this message names the method, which tells the handler's output
      // apart from the other converters.
      if (boffer == null || offer == null)
      {
        throw new Exception("convertBBYOfferToOffer Input parameters are null");
      }

      // The stylesheet name comes from a constant appended to sdp-config, which resolves against
      // the working directory.
      File xsltFile = new File("sdp-config" + CMM_BBYOFFER_OFFER_XSLT);
      Source xsltSource = new StreamSource(xsltFile);

      // The BBY offer is wrapped in its document type so that the stylesheet sees a rooted XML
      // document.
      BbyOfferLineItemDocument bofferDoc = BbyOfferLineItemDocument.Factory.newInstance();
      bofferDoc.setBbyOfferLineItem(boffer);

      ByteArrayOutputStream  bao = new ByteArrayOutputStream();
      bofferDoc.save(bao);

      ByteArrayInputStream input = new ByteArrayInputStream (bao.toByteArray());
      Source xmlSource = new StreamSource(input);
      // Closing the byte array stream has no effect, so xmlSource still holds readable BBY offer
      // bytes for transform.
      input.close();

      if (LoggingManager.logDebug())
      {
              LOGGER.logMessage(new BLDSMessage(INSTANTIATE_TRANSFORMATION_FACTORY));
      }
      TransformerFactory transFact = TransformerFactory.newInstance();
      if (LoggingManager.logDebug())
      {
              LOGGER.logMessage(new BLDSMessage(EXECUTE_TRANSFORMATION));
      }
      Transformer trans = transFact.newTransformer(xsltSource);
      // bao is reused for the output; the input bytes were copied out earlier by toByteArray.
      bao.reset();
      trans.transform(xmlSource,new StreamResult(bao));

      InputStream instream = new ByteArrayInputStream (bao.toByteArray());
      // The output is read back as an offer document; its Sdpoffer is changed and copied out.
      SdpofferDocument offerTrans = SdpofferDocument.Factory.parse(instream);
      if (LoggingManager.logDebug())
      {
              LOGGER.logMessage(new BLDSMessage(OFFER_TRANSFORMED_VALUE+offerTrans));
      }

      // BBY offer status Active or Inactive sets the matching StatusID. Other values keep the
      // stylesheet's statusid.
      if (boffer.getStatus() !=null && ACTIVE.equals(boffer.getStatus().toString()))
      {
        if (LoggingManager.logDebug())
                LOGGER.logMessage(new BLDSMessage(INSIDE_STATUS_EQUALS_ACTIVE));
        offerTrans.getSdpoffer().setStatusid(StatusID.Active);
      }

      if (boffer.getStatus() !=null && INACTIVE.equals(boffer.getStatus().toString()))
      {
        if (LoggingManager.logDebug())
                LOGGER.logMessage(new BLDSMessage(INSIDE_STATUS_EQUALS_INACTIVE));
        offerTrans.getSdpoffer().setStatusid(StatusID.Inactive);
      }

      // The caller's offer receives a copy of the transformed offer through set; nothing is
      // returned.
      offer.set(offerTrans.getSdpoffer());

      if (LoggingManager.logDebug())
      {
        LOGGER.logMessage(
          new BLDSMessage(METHOD_END_AND_RETURN_SDP_OFFER_VALUE
          + offer));
      }
    }
    catch (Exception e)
    {
      ExceptionHandlerManager.handleException(e);
    }
  }

  /**
   * THis method is used to Convert BBY Offer Collection XML to SOL Offer XML
   * using XSLT Transformation.
   *
   * @param boffer Source XML.
   * @param soloffer Destination XML.
   * @param pDAM Data access manager used to load existing profiles.
   */
  public static void convertBBYOfferToSolutionOffer(BbyOfferLineItem boffer, Sdpsolutionoffer soloffer,DataAccessManager pDAM)
  {
    // Converts a BBY offer into a solution offer, with the same status and profile rules as the
    // vendor offer solution converter and the BBYOffer_SolOffer stylesheet.
    try
    {
      if (LoggingManager.logDebug())
      {
              LOGGER.logMessage(new BLDSMessage(INSIDE_METHOD_CONVERT_BBYOFFER_TO_SOLUTION_OFFER));
      }

      if (LoggingManager.logDebug())
      {
        LOGGER.logMessage(
          new BLDSMessage(INPUT_PARAMETER_BBYOFFER_LINE_ITEM
          + boffer));
      }
      if (LoggingManager.logDebug())
      {
        LOGGER.logMessage(
          new BLDSMessage(INPUT_PARAMETER_SDP_SOLUTIONOFFER
          + soloffer));
      }

      // Only boffer and soloffer are checked. pDAM is needed only when the action is Update.
      if (boffer == null || soloffer == null)
      {
        throw new Exception("Input parameters are null");
      }

      // BBYOffer_SolOffer.xslt is read from sdp-config relative to the working directory on every
      // call.
      File xsltFile = new File("sdp-config" + CMM_BBYOFFER_SOL_OFFER_XSLT);
      Source xsltSource = new StreamSource(xsltFile);

      BbyOfferLineItemDocument bofferDoc = BbyOfferLineItemDocument.Factory.newInstance();
      bofferDoc.setBbyOfferLineItem(boffer);
      ByteArrayOutputStream  bao = new ByteArrayOutputStream();
      bofferDoc.save(bao);
      ByteArrayInputStream input = new ByteArrayInputStream (bao.toByteArray());
      Source xmlSource = new StreamSource(input);
      // The input stream is closed at once, which for a byte array stream leaves it readable for
      // transform.
      input.close();

      if (LoggingManager.logDebug())
      {
              LOGGER.logMessage(new BLDSMessage(INSTANTIATE_TRANSFORMATION_FACTORY));
      }
      TransformerFactory transFact = TransformerFactory.newInstance();
      if (LoggingManager.logDebug())
      {
              LOGGER.logMessage(new BLDSMessage(EXECUTING_TRANSFORMATION));
      }
      Transformer trans = transFact.newTransformer(xsltSource);
      // Clears the serialized BBY offer from bao so it can hold the transform output.
      bao.reset();
      trans.transform(xmlSource,new StreamResult(bao));

      InputStream instream = new ByteArrayInputStream (bao.toByteArray());
      // Parses the transformed bytes as a solution offer document, which is changed in place
      // below.
      SdpsolutionofferDocument solofferTrans = SdpsolutionofferDocument.Factory.parse(instream);

      if (LoggingManager.logDebug())
      {
              LOGGER.logMessage(new BLDSMessage(SOLUTION_OFFER_TRANSFORMED_VALUE+solofferTrans));
      }

      // Exact Active or Inactive status overrides the solution offer's statusid; a null status is
      // skipped by the null test.
      if ( boffer.getStatus() !=null && ACTIVE.equals(boffer.getStatus().toString()))
      {
        if (LoggingManager.logDebug())
                LOGGER.logMessage(new BLDSMessage(INSIDE_IF_STATUS_ACTIVE));
        solofferTrans.getSdpsolutionoffer().setStatusid(StatusID.Active);
      }

      if (boffer.getStatus() !=null && INACTIVE.equals(boffer.getStatus().toString()))
      {
        if (LoggingManager.logDebug())
                LOGGER.logMessage(new BLDSMessage(INSIDE_IF_STATUS_INACTIVE));
        solofferTrans.getSdpsolutionoffer().setStatusid(StatusID.Inactive);
      }

      // getAction is not null-checked, so a missing action raises an exception for the handler.
      // Update and New are separate ifs, and at most one of them matches.
      if (UPDATE.equals(boffer.getAction().toString()))
      {
        if (LoggingManager.logDebug())
                LOGGER.logMessage(new BLDSMessage(INSIDE_IF_ACTION_UPDATE));
        // A fresh PRMBBYDataAccess on the caller's pDAM loads the stored profiles for this Update.
        PRMBBYDataAccess prm =  new PRMBBYDataAccess(pDAM);
        // Needs a transformed profile collection with a first profile, whose attributes are
        // carried over.
        Arrayofsdpattribute attributes = solofferTrans.getSdpsolutionoffer().getProfilecollection().getSdpprofileArray(0).getAttributecollection();
        // Stored profiles are looked up by the transformed solution offer's id, the
        // SDPSolutionOffer entity and profile type 9.
        Arrayofsdpprofile profilesNew =  prm.loadProfilesOfEntityByProfileTypeLite(
          solofferTrans.getSdpsolutionoffer().getId(),
          EntityID.SDPSolutionOffer,
          SDP_SOLUTION_OFFER_PROFILE_TYPE);
        // Replaces only the attributes of the first loaded profile with a copy of the transformed
        // ones; the rest of that profile stays as loaded.
        Arrayofsdpattribute attributesNew = profilesNew.getSdpprofileArray(0).addNewAttributecollection();
        attributesNew.set(attributes);
        profilesNew.getSdpprofileArray(0).setAttributecollection(attributesNew);

        if (LoggingManager.logDebug())
          LOGGER.logMessage(new BLDSMessage(PROFILE_SETTING_ON_SOLUTION_OFFER+profilesNew));
        // The loaded profiles replace the transformed profile collection on the solution offer.
        solofferTrans.getSdpsolutionoffer().setProfilecollection(profilesNew);
      }

      // New items need their first profile to carry profile type 9, whether or not the stylesheet
      // made a profile collection.
      if (NEW.equals(boffer.getAction().toString()))
      {
        if (LoggingManager.logDebug())
          LOGGER.logMessage(new BLDSMessage(INSIDE_IF_ACTION_NEW));
        Arrayofsdpprofile profiles =null;
          // With no collection, a new one is created holding one profile. With a collection, only
          // its first profile is typed.
          if (solofferTrans.getSdpsolutionoffer().getProfilecollection()==null)
          {
            if (LoggingManager.logDebug())
              LOGGER.logMessage(new BLDSMessage(INSIDE_IF_PROFILE_COLLECTION_NULL));
            profiles  = solofferTrans.getSdpsolutionoffer().addNewProfilecollection();
            Sdpprofile profile = profiles.addNewSdpprofile();
            Sdpprofiletype ptype = profile.addNewProfiletype();

            ptype.setId(SDP_SOLUTION_OFFER_PROFILE_TYPE);
            profile.setProfiletype(ptype);
            // After addNewSdpprofile the collection holds one profile, so size minus 1 is 0 and
            // the typed profile is written to index 0.
            profiles.setSdpprofileArray(profiles.sizeOfSdpprofileArray()-1,profile);
            if (LoggingManager.logDebug())
              LOGGER.logMessage(new BLDSMessage(PROFILE_COLLECTION_SETTING_ON_SOLUTION_OFFER+profiles));
            solofferTrans.getSdpsolutionoffer().setProfilecollection(profiles);
          }
          else
          {
            if (LoggingManager.logDebug())
              LOGGER.logMessage(new BLDSMessage(INSIDE_DI_PROFILE_COLLECTION_EXISTING));
            profiles = solofferTrans.getSdpsolutionoffer().getProfilecollection();
            // An existing but empty collection has no index 0, and the exception goes to the
            // handler.
            Sdpprofile profile = profiles.getSdpprofileArray(0);
            Sdpprofiletype ptype = profile.addNewProfiletype();

            ptype.setId(SDP_SOLUTION_OFFER_PROFILE_TYPE);
            profile.setProfiletype(ptype);
            profiles.setSdpprofileArray(0,profile);
            if (LoggingManager.logDebug())
              LOGGER.logMessage(new BLDSMessage(PROFILE_COLLECTION_SETTING_ON_SOLUTION_OFFER+profiles));
            solofferTrans.getSdpsolutionoffer().setProfilecollection(profiles);
          }
      }

      // Copies the finished solution offer into the caller's soloffer; this set is the method's
      // only output.
      soloffer.set(solofferTrans.getSdpsolutionoffer());

      if (LoggingManager.logDebug())
      {
        LOGGER.logMessage(new BLDSMessage(METHOD_END_AND_RETURN_SOLUTION_OFFER_VALUE
          + soloffer));
      }

    }
    catch(Exception e)
    {
      // Errors are handed to ExceptionHandlerManager and not rethrown, so the caller can't tell a
      // failed conversion from the return alone.
      ExceptionHandlerManager.handleException(e);
    }

  }

}
