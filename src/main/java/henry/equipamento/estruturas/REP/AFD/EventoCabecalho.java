/*
 * Builds the header line of the exported record file. Callers pass each parsed Evento to atualizar
 * in file order; it keeps the employer from the type-2 record, the first event's date as the start
 * date and the latest as the end date. geraLinha then joins the fixed marker, type digit, employer
 * fields, REP id and those dates, using the generation date when no event was seen.
 */
package henry.equipamento.estruturas.REP.AFD;

import henry.exp.estruturas.Empregador;
import henry.util.HenryUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class EventoCabecalho
{
    private static final int ID = 1;

    private static final String STR_CABECALHO = "000000000";

    private Empregador empregador;
    private String dataInicial = "";
    private String dataFinal = "";
    private Date dataGeracao;
    private String idREP;


    public EventoCabecalho()
    {
        empregador = new Empregador();
        dataGeracao = new Date(System.currentTimeMillis());
    }

    public String geraLinha()
    {
        // Avaliar se iremos enviar zero ou se iremos pegar a data atual na data inicial...
        // Avaliar se deve ser o nr do dispositivo ou da aplicacao software
        String linha = STR_CABECALHO;
        linha += String.valueOf(ID);

        // CNPJ adds 1 and CPF adds 2; a type matched by neither case adds no digit, so every later
        // field shifts left by one.
        switch(this.empregador.getTidoDocumento())
        {
            case CNPJ:
                linha += "1";
                break;
            case CPF:
                linha += "2";
                break;
        }

        linha += this.empregador.getDocumento();

        linha += this.empregador.getCEI();

        linha += this.empregador.getRazaoSocial();

        linha += this.idREP;

        // The generation timestamp uses ddMMyyyyHHmm, for example 5 Feb 2024 14:30 written as
        // 050220241430.
        SimpleDateFormat format = new SimpleDateFormat("ddMMyyyy");
        // An empty start date, meaning atualizar stored none, is replaced by the generation day in
        // ddMMyyyy form.
        if(this.dataInicial.equals(""))
        {
            linha += format.format(this.dataGeracao);
        }else
        {
            linha += this.dataInicial;
        }

        if(this.dataFinal.equals(""))
        {
            linha += format.format(this.dataGeracao);
        }else
        {
            linha += this.dataFinal;
        }
        format = new SimpleDateFormat("ddMMyyyyHHmm");
        linha += format.format(this.dataGeracao);

        return linha;
    }

    public boolean atualizar(Evento evento)
    {
        try
        {
            // The case is picked by the type digit read from the line, not by the subclass. A
            // type-2 record held by an object other than EventoEmpregador throws
            // ClassCastException, which makes the call return false before either date changes.
            switch(evento.getIdRegistro())
            {
                case EventoEmpregador.ID:
                    this.empregador = ((EventoEmpregador)evento).getEmpregador();
                    break;
            }

            // Only the first successful call sets the start date, while every call overwrites the
            // end date, so the call order decides the range.
            if(this.dataInicial.equals(""))
            {
                this.dataInicial = evento.getData();
            }
            this.dataFinal = evento.getData();

            return true;
        } catch (Exception e)
        {
            return false;
        }
    }

    public Date getDataGeracao() {
        return dataGeracao;
    }

    public void setDataGeracao(Date dataGeracao) {
        this.dataGeracao = dataGeracao;
    }

    public Empregador getEmpregador() {
        return empregador;
    }

    public void setEmpregador(Empregador empregador) {
        this.empregador = empregador;
    }

    public String getIdREP() {
        return idREP;
    }

    public void setIdREP(String idREP) {
        this.idREP = HenryUtil.completaString(idREP, "0", 17, true);
    }
}
